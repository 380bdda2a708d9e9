/*
 * Checks the circle, point and rectangle overlap tests, and that the collision resolver keeps the
 * shared sorted chain ordered after a box moves.
 */
package com.game.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.util.ChainNode;

import org.junit.Test;

public class CollisionsTest {

    @Test
    public void circleAgainstRectangle() {
        // The cases fit x, y as the lowest corner of the circle's bounding square and the third
        // value as its diameter. Circle(9.5, 9.5, 2) has centre (10.5, 10.5) and radius 1, about
        // 0.71 from the box corner, so it overlaps. From (9.8, 9.8) the centre is about 1.13 away,
        // so it misses.
        Rectangle box = new Rectangle(0, 0, 10, 10);
        // side band, corner reach, corner miss, far away
        assertTrue(Collisions.overlaps(new Circle(10, 2, 4), box));
        assertTrue(Collisions.overlaps(new Circle(9.5f, 9.5f, 2), box));
        assertFalse(Collisions.overlaps(new Circle(9.8f, 9.8f, 2), box));
        assertFalse(Collisions.overlaps(new Circle(20, 2, 4), box));

        Circle grown = new Circle(-9, 2, 2);
        // Diameter 10 moves the centre to (-4, 7) with radius 5, which reaches x = 1 inside the
        // box.
        grown.setDiameter(10);
        assertTrue("a grown circle reaches from its new centre", Collisions.overlaps(grown, box));
    }

    @Test
    public void pointsAndRectangles() {
        Circle circle = new Circle(0, 0, 10);
        assertTrue(Collisions.contains(new Point(5, 9.9f), circle));
        assertFalse("the edge is outside", Collisions.contains(new Point(5, 10), circle));
        Rectangle box = new Rectangle(0, 0, 10, 10);
        assertTrue("edges are inside", Collisions.contains(new Point(10, 0), box));
        assertFalse(Collisions.contains(new Point(10.1f, 5), box));
        assertTrue("touching boxes overlap", Collisions.overlaps(box, new Rectangle(10, 10, 5, 5)));
        assertFalse(Collisions.overlaps(box, new Rectangle(10.1f, 0, 5, 5)));
    }

    @Test
    public void resolverKeepsAMovedNodeInOrder() {
        Rectangle left = new Rectangle(0, 0, 1, 1), right = new Rectangle(5, 0, 1, 1);
        ChainNode a = new ChainNode(new Ordered(left)), b = new ChainNode(new Ordered(right));
        Collisions.sortedChain.addFirst(a);
        // b goes in ahead of a. Moving a's box to x = 9 puts them in x order, and the resolver
        // keeps b first.
        Collisions.sortedChain.addFirst(b);
        left.setX(9);
        assertTrue(Collisions.Resolver.resolve(a));
        assertEquals(b, Collisions.sortedChain.getFirst());
        // The chain is static, so both nodes are taken out again.
        Collisions.sortedChain.remove(a);
        Collisions.sortedChain.remove(b);
    }

    static final class Ordered implements Comparable<Ordered> {
        final Rectangle box;

        Ordered(Rectangle box) {
            this.box = box;
        }

        @Override
        public int compareTo(Ordered other) {
            return Float.compare(box.getX(), other.box.getX());
        }
    }
}
