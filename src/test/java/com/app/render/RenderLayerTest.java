/*
 * Tests how a render layer hands out fixed quad slots, writes a sprite's vertices and indices into
 * its buffers, takes released slots back and fails when full. A small quad sprite with fixed
 * corners, colour, texture and depth gives known values to check in the buffers.
 */
package com.app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteOrder;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class RenderLayerTest {

    /** An upright quad with a given texture and depth. */
    static final class Quad extends Sprite {
        Quad(RenderLayer layer, int textureId, int depth) {
            this(layer, textureId, depth, false);
        }

        /**
         * The parent composite gives no sprites, so the quad is driven only by what the test does
         * to the layer.
         */
        Quad(RenderLayer layer, int textureId, int depth, boolean dynamic) {
            super(layer, () -> new Sprite[0], dynamic);
            region = new TextureRegion("quad", new TextureSheet("sheet", 64, 64, "png", "RGBA8888", 1, 1, textureId, false, false), 0, 0, 32, 32, 32, 32, 0, 0, false);
            this.depth = depth;
            // Fixed corners and colour let the test find exact values in the vertex buffer.
            corners = new float[] { 1, 2, 3, 4, 5, 6, 7, 8 };
            color = 0x11223344;
        }

        @Override
        public void setup() {
        }

        @Override
        public void update(float offset) {
        }

        @Override
        public void draw(float offset) {
        }
    }

    @Test
    public void slotsAreTakenWrittenReleasedAndLimited() {
        // The second argument is the slot count, three here.
        RenderLayer layer = new RenderLayer(0, 3, true);
        Quad a = new Quad(layer, 1, 0), b = new Quad(layer, 1, 0), c = new Quad(layer, 1, 0);
        layer.allocateSlot(a);
        layer.allocateSlot(b);
        layer.allocateSlot(c);
        assertEquals(2, c.slotIndex);
        // Slot 2 starts at vertex 2 * 4 = 8, so its two triangles are 8, 9, 11 and 11, 9, 10.
        assertArrayEquals(new short[] { 8, 9, 11, 11, 9, 10 }, c.indices);
        assertEquals(3, layer.slots.size());
        // slot 2 holds c's first vertex: x, y, u, v, colour
        layer.vertexBuffer.order(ByteOrder.nativeOrder());
        // A slot takes 80 bytes, four vertices of 20 bytes each, so slot 2 starts at byte 160 and
        // its first float is corners[0].
        assertEquals(1f, layer.vertexBuffer.getFloat(2 * 80), 0);
        // The colour follows the four floats x, y, u, v, 16 bytes into the vertex.
        assertEquals(0x11223344, layer.vertexBuffer.getInt(2 * 80 + 16));

        layer.release(b);
        assertFalse(b.allocated);
        Quad d = new Quad(layer, 1, 0);
        layer.allocateSlot(d);
        assertEquals("a released slot is taken again", 1, d.slotIndex);
        // b was already released and its slot went to d, so a second release must leave the free
        // list empty.
        layer.release(b);
        assertEquals("a sprite without a slot frees nothing", 0, layer.freeSlots.size());
    }

    @Test(expected = NoSuchElementException.class)
    public void aFullLayerTakesNoMore() {
        // With one slot, the second allocation must throw NoSuchElementException.
        RenderLayer layer = new RenderLayer(0, 1, true);
        layer.allocateSlot(new Quad(layer, 1, 0));
        layer.allocateSlot(new Quad(layer, 1, 0));
    }
}
