/*
 * Registers two objects that are both updatable and positioned. Registration must name them, put
 * them in Collisions' sorted chain and tick them. Removal by name is only queued: the object still
 * ticks until removePending, which counts what it removed, marks it destroyed and takes it out of
 * the registry and chain. queueRemovalOfAll then queues the rest.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.geom.Collisions;
import com.game.geom.Point;
import com.game.util.ChainNode;

import org.junit.Test;

public class ObjectRegistryTest {

    /**
     * Counts its updates and sits in the sorted chain through its own node, ordered by x.
     */
    static final class Thing extends NamedObject implements Updatable, Entity {
        int updates;
        final ChainNode node = new ChainNode(this);
        final Point position = new Point(0, 0);

        @Override
        public void update() {
            updates++;
        }

        @Override
        public Point getPosition() {
            return position;
        }

        @Override
        public ChainNode getNode() {
            return node;
        }

        @Override
        public int compareTo(Object other) {
            return Float.compare(position.getX(), ((Entity) other).getPosition().getX());
        }
    }

    @Test
    public void registerFeedsEveryPlaceAndRemovalEmptiesThem() {
        Thing first = new Thing(), second = new Thing();
        ObjectRegistry.register("first", first);
        ObjectRegistry.register("second", second);
        assertEquals("first", first.getName());
        // Each Entity gets a place in the chain at registration.
        assertEquals(2, Collisions.sortedChain.size());
        ObjectRegistry.tickAll();
        assertEquals(1, first.updates);

        ObjectRegistry.queueRemovalByName("nobody");
        ObjectRegistry.queueRemovalByName("first");
        ObjectRegistry.tickAll();
        assertEquals("still ticked until removed", 2, first.updates);
        assertEquals("an unknown name queues nothing", 1, ObjectRegistry.removePending());
        assertTrue(first.destroyed);
        assertFalse(ObjectRegistry.registry.containsKey("first"));
        assertEquals(1, Collisions.sortedChain.size());
        ObjectRegistry.tickAll();
        // first is no longer ticked, so its count stays at 2.
        assertEquals(2, first.updates);

        ObjectRegistry.queueRemovalOfAll();
        assertEquals("queueRemovalOfAll queues everything left", 1, ObjectRegistry.removePending());
        assertTrue(ObjectRegistry.registry.isEmpty());
        assertTrue(Collisions.sortedChain.isEmpty());
    }
}
