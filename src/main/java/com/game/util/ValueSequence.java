/*
 * Iterable over the values in its OwnedChain, which hands out one shared ValueIterator on every
 * call; it also holds a ReserveChain.
 */
package com.game.util;

import java.util.Iterator;

public final class ValueSequence implements Iterable
{
    private final ReserveChain reserve = new ReserveChain(this);
    final OwnedChain           chain   = new OwnedChain(this);

    private final ValueIterator values = new ValueIterator(this);

    // //////////////

    @Override
    public final Iterator iterator()
    {
        // Reset on each call, so starting a new loop restarts any loop already running over this
        // sequence.
        values.reset();
        return values;
    }
}
