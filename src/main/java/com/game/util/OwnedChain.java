/*
 * LinkedChain that keeps a reference to its ValueSequence; ValueIterator walks it.
 */
package com.game.util;

final class OwnedChain extends LinkedChain
{
    final ValueSequence owner;

    // //////////////////////

    OwnedChain(final ValueSequence owner)
    {
        super();

        this.owner = owner;
    }

    // //////////////////////

}
