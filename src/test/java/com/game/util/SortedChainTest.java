/*
 * Tests that SortedChain keeps its ChainNodes in ascending order of their Comparable values and
 * refuses a node already in a chain. After a value changes, reposition moves its node and returns
 * whether it moved.
 */
package com.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SortedChainTest {

    /** A value whose order the test changes, as a moving balloon's does. */
    static final class Value implements Comparable<Value> {
        int key;

        Value(int key) {
            this.key = key;
        }

        @Override
        public int compareTo(Value other) {
            return Integer.compare(key, other.key);
        }
    }

    /**
     * Collects the keys in iteration order; each element is a ChainNode holding a Value.
     */
    static List<Integer> keys(SortedChain chain) {
        List<Integer> keys = new ArrayList<Integer>();
        for (Object node : chain) {
            keys.add(((Value) ((ChainNode) node).value).key);
        }
        return keys;
    }

    @Test
    public void addKeepsAscendingOrderAndRefusesOwnedNodes() {
        SortedChain chain = new SortedChain();
        ChainNode five = new ChainNode(new Value(5));
        // addFirst still sorts: nodes added as 3, 9, 1, then 5 read back as 1, 3, 5, 9.
        for (int key : new int[] { 3, 9, 1 }) {
            chain.addFirst(new ChainNode(new Value(key)));
        }
        chain.addFirst(five);
        assertEquals(List.of(1, 3, 5, 9), keys(chain));
        assertFalse(chain.addFirst(five));
        // The node is refused even by a fresh chain, since it already belongs to one.
        assertFalse(new SortedChain().addFirst(five));
        assertTrue(chain.remove(five));
        assertEquals(List.of(1, 3, 9), keys(chain));
    }

    @Test
    public void repositionMovesAChangedNodeBothWays() {
        SortedChain chain = new SortedChain();
        ChainNode[] nodes = new ChainNode[5];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new ChainNode(new Value(i * 10));
            chain.addFirst(nodes[i]);
        }
        ((Value) nodes[1].value).key = 35;
        // In the chain 0, 10, 20, 30, 40, changing 10 to 35 moves that node forward past 30.
        assertTrue(chain.reposition(nodes[1]));
        assertEquals(List.of(0, 20, 30, 35, 40), keys(chain));

        ((Value) nodes[4].value).key = -5;
        // Changing 40 to -5 sends that node from the tail to the head.
        assertTrue(chain.reposition(nodes[4]));
        assertEquals(List.of(-5, 0, 20, 30, 35), keys(chain));

        ((Value) nodes[0].value).key = 99;
        assertTrue(chain.reposition(nodes[0]));
        assertEquals(List.of(-5, 20, 30, 35, 99), keys(chain));
        assertEquals(nodes[0], chain.tail);
        // nodes[2] keeps key 20, still between -5 and 30, so nothing moves.
        assertFalse("in order already", chain.reposition(nodes[2]));
    }
}
