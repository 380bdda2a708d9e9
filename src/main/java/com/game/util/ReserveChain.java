/*
 * DualChainHolder that keeps a reference to the ValueSequence that created it.
 */
package com.game.util;

final class ReserveChain extends DualChainHolder
{
    final ValueSequence owner;

    // //////////////

    ReserveChain(final ValueSequence owner)
    {
        super();

        this.owner = owner;
    }
}
