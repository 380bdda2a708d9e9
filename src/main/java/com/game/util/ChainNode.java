/*
 * Doubly linked node holding one value; owner is the chain the node is linked into, or null when
 * it is free, and LinkedChain's add and remove set and clear it.
 */
package com.game.util;

public final class ChainNode
{
    protected LinkedChain owner;

    protected ChainNode   prev;
    protected ChainNode   next;

    public Object         value;

    // //////////////////////

    public ChainNode(final Object value)
    {
        this.value = value;
    }

    // //////////////////////

    public final LinkedChain getOwner()
    {
        return owner;
    }
}
