/*
 * Adapts the chain's node iterator so that a ValueSequence yields values rather than ChainNodes.
 * reset must run before hasNext or next, since delegate starts null; ValueSequence.iterator does
 * this.
 */
package com.game.util;

import java.util.Iterator;

final class ValueIterator implements Iterator
{
    Iterator             delegate;

    final ValueSequence owner;

    // //////////////

    ValueIterator(final ValueSequence owner)
    {
        this.owner = owner;
    }

    // //////////////

    public final void reset()
    {
        delegate = owner.chain.getIterator();
    }

    // //////////////

    @Override
    public final boolean hasNext()
    {
        return delegate.hasNext();
    }

    // //////////////

    @Override
    public final Object next()
    {
        return ((ChainNode) delegate.next()).value;
    }

    // //////////////

    @Override
    public final void remove()
    {
        // Removal through this iterator is always refused.
        throw new UnsupportedOperationException();
    }

}
