package com.game.util;

/**
 * Chain kept in ascending order by the Comparable values of its nodes.
 */
public final class SortedChain extends LinkedChain
{
    // Does not confirm that the "before" chain-node exists in the list
    private final void insertBefore(final ChainNode node, final ChainNode before)
    {
        // Insertion at the head ignores any previous node.
        if ((before == head))
        {
            head.prev = node;
            node.next = head;
            head = node;
            head.prev = null;
        }
        else
        {
            node.prev = before.prev;
            node.next = before;

            if (before.prev != null)
            {
                before.prev.next = node;
            }

            before.prev = node;
        }
    }

    // //////////////////////////////////////////////

    @Override
    public final boolean addFirst(final ChainNode node)
    {
        // addFirst inserts in sorted order instead of at the head.
        if ((node == null) || (node.owner != null))
        {
            return false;
        }

        node.owner = this;
        size++;

        if (head != null)
        {
            cursor = head;

            while (cursor != null)
            {
                // Tests compareTo against exactly 1 and -1, so an ordering that returns other
                // magnitudes is misplaced. Equal values go before existing ones.
                if (((Comparable) node.value).compareTo((Comparable) cursor.value) != 1)
                {
                    insertBefore(node, cursor);
                    return true;
                }

                cursor = cursor.next;
            }

            // Larger than everything already there, so the node becomes the tail.
            tail.next = node;
            node.prev = tail;

            tail = node;
            tail.next = null;
            return true;
        }

        // Otherwise, this is a 1-node chain
        head = node;
        tail = node;

        return true;
    }

    // //////////////////////////////////////////////

    public final boolean reposition(final ChainNode node)
    {
        if ((node == null) || (node.owner != this))
        {
            return false;
        }

        // If the node is now out of order w/ the one before it, then it needs to be moved (to the front
        // or anywhere in between it's current position and the front).
        if ((node != head) && ((((Comparable) node.value).compareTo((Comparable) node.prev.value) == -1)))
        {

            ///////////////////////
            // Extract the node //
            ///////////////////////

            if (node != tail)
            {
                node.next.prev = node.prev;
            }
            else
            {
                tail = node.prev;
            }

            node.prev.next = node.next;

            ///////////////////////
            // FIND REINSERTION //
            ///////////////////////

            cursor = node.prev;

            /** Run the list from its current node toward the head */
            do
            {
                // Stops at the first node not greater than this one and inserts after it.
                if (((Comparable) node.value).compareTo((Comparable) cursor.value) != -1)
                {
                    final ChainNode newPrev = cursor;

                    if (newPrev == tail)
                    {
                        tail.next = node;
                        node.prev = tail;
                        tail = node;
                        tail.next = null;
                    }
                    else
                    {
                        node.next = newPrev.next;
                        node.prev = newPrev;

                        if (newPrev.next != null)
                        {
                            newPrev.next.prev = node;
                        }

                        newPrev.next = node;
                    }

                    return true;
                }

                cursor = cursor.prev;
            }

            while (cursor != null);

            // Otherwise, it's the new head
            head.prev = node;
            node.next = head;
            head = node;
            head.prev = null;

            return true;
        }

        // If the node is now out of order with the one after it, then it needs to be moved (to the end or
        // anywhere in between).
        else if ((node != tail) && (((Comparable) node.value).compareTo((Comparable) node.next.value) == 1))
        {

            ///////////////////////
            // Extract the node //
            ///////////////////////

            node.next.prev = node.prev;

            if (node != head)
            {
                node.prev.next = node.next;
            }
            else
            {
                head = node.next;
            }

            ///////////////////////
            // FIND REINSERTION //
            ///////////////////////

            cursor = node.next;

            /** Run the list from its current node toward the tail */
            do
            {
                // Inserts before the first node not smaller than this one.
                if (((Comparable) node.value).compareTo((Comparable) cursor.value) != 1)
                {
                    insertBefore(node, cursor);
                    return true;
                }

                cursor = cursor.next;
            }

            while (cursor != null);

            // Larger than every node, so it becomes the tail.
            tail.next = node;
            node.prev = tail;
            tail = node;
            tail.next = null;
            return true;
        }

        return false;
    }

}
