/*
 * Doubly linked list of ChainNodes in which each node records its owning chain, so a node belongs
 * to at most one chain and removal needs no search. Nodes enter at the head through addFirst and
 * leave through remove, each in constant time. Iteration hands out one shared ChainIterator per
 * chain.
 */
package com.game.util;

import java.util.Iterator;

public class LinkedChain implements Iterable
{
	protected ChainNode			head;
	protected ChainNode			tail;

	/**
	 * Scratch position for SortedChain's insertion and reordering walks.
	 */
	protected ChainNode			cursor;

	protected int				size;

	// //////////////////////////////////////////////

	private final ChainIterator	iterator	= new ChainIterator(this);

	// //////////////////////////////////////////////

	public final ChainNode getFirst()
	{
		return head;
	}

	// //////////////////////////////////////////////

	/**
	 * Add a ChainNode to the chain at the head.
	 */
	public boolean addFirst(final ChainNode node)
	{
		// Refuses a node owned by any chain, this one included, so no node is ever linked twice.
		if ((node == null) || (node.owner != null))
		{
			return false;
		}

		if (size == 0)
		{
			head = node;
			tail = node;
		}
		else
		{
			head.prev = node;
			node.next = head;
			head = node;
		}

		node.owner = this;
		size++;
		return true;
	}

	// //////////////////////////////////////////////

	public final ChainIterator getIterator()
	{
		// Resetting the shared iterator restarts any walk already under way on this chain.
		iterator.reset();
		return iterator;
	}

	// //////////////////////////////////////////////

	public final boolean remove(final ChainNode node)
	{
		// Rejects nodes owned by other chains, whose links would otherwise corrupt this chain.
		if ((node == null) || (node.owner != this) || (size <= 0))
		{
			return false;
		}

		// Single-element lists are simple
		if (size == 1)
		{
			head = null;
			tail = null;
		}
		else
		{
			if (node == head)
			{
				head = head.next;
				if (head != null)
				{
					head.prev = null;
				}
				else
				{
					tail = null;
				}
			}

			else
			{
				node.prev.next = node.next;
			}

			if (node == tail)
			{
				tail = tail.prev;
				if (tail != null)
				{
					tail.next = null;
				}
				else
				{
					head = null;
				}
			}
			else
			{
				node.next.prev = node.prev;
			}
		}

		// Clearing the links and owner lets the node be added to a chain again.
		node.next = null;
		node.prev = null;
		node.owner = null;
		size--;
		return true;
	}

	// //////////////////

	public final int size()
	{
		return size;
	}

	// //////////////////////////////////////////////

	public final boolean isEmpty()
	{
		// Tests head rather than size; the two agree as long as nodes change only through these
		// methods.
		return head == null;
	}

	// //////////////////////////////////////////////

	@Override
	public Iterator iterator()
	{
		return getIterator();
	}
}
