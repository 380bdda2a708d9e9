/*
 * Walks a LinkedChain and returns the ChainNode objects themselves, not their values. Each chain
 * owns a single instance, which getIterator resets to the head, so two walks of one chain at the
 * same time share a single position.
 */
package com.game.util;

import java.util.Iterator;

public final class ChainIterator implements Iterator
{
    final LinkedChain owner;

    ChainNode         last;
    ChainNode         nextNode;

    // //////////////////////

    protected ChainIterator(final LinkedChain owner)
    {
        super();

        this.owner = owner;
    }

    // //////////////////////

    public final void reset()
    {
        nextNode = owner.head;
    }

    // //////////////////////

    @Override
    public final boolean hasNext()
    {
        return nextNode != null;
    }

    // //////////////////////

    @Override
    public final Object next()
    {
        last = nextNode;
        // Steps ahead before returning, so removing the returned node does not cut off the rest of
        // the walk; calling next after hasNext is false throws NullPointerException.
        nextNode = nextNode.next;
        return last;
    }

    // //////////////////////

    @Override
    public final void remove()
    {
        // Unlinks the node that next returned most recently, through the owning chain.
        owner.remove(last);
    }

}
