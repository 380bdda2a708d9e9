/*
 * Tests the frame handover between the thread that builds frames and the one that renders them,
 * and what a frame draws. waitForFrame takes the single free frame slot, submitFrame hands it
 * over, and render draws it and returns the slot. The second test feeds a layer pending, hidden
 * and dynamic sprites and reads the sprite count and the last bound texture.
 */
package com.app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteRendererTest {

    @Test
    public void oneFrameIsHandedOverAtATime() throws Exception {
        SpriteRenderer renderer = new SpriteRenderer();
        renderer.waitForFrame();
        assertTrue("the producer holds the only slot", renderer.freeFrames.isEmpty());
        // Without a submitted frame, render returns without drawing.
        renderer.render();
        assertEquals("nothing submitted, nothing drawn", 0, renderer.frameCount);

        renderer.submitFrame();
        renderer.render();
        assertEquals(1, renderer.frameCount);
        assertEquals("the slot is back", 1, renderer.freeFrames.size());

        // After stopRender, render does nothing even when called again.
        renderer.stopRender();
        renderer.render();
        assertEquals(1, renderer.frameCount);

        // the producer is interrupted while it hands its frame over
        renderer.waitForFrame();
        // The interrupt flag is set before submitFrame, which must give back the slot and leave
        // the flag set.
        Thread.currentThread().interrupt();
        renderer.submitFrame();
        assertTrue("the interrupt is kept", Thread.interrupted());
        assertEquals("the unrendered slot is free again", 1, renderer.freeFrames.size());
    }

    @Test
    public void framesDrawShownSpritesAndDropHiddenOnes() throws Exception {
        SpriteRenderer renderer = new SpriteRenderer();
        ScreenViewport viewport = new ScreenViewport(0, 0, 470, 320);
        OverlayView view = new OverlayView(viewport);
        viewport.layers.add(view);
        renderer.viewports.add(viewport);
        // A layer with eight slots, placed in an overlay view inside a 470 by 320 viewport so the
        // renderer reaches it.
        RenderLayer batch = new RenderLayer(0, 8, true);
        view.addBatch(batch);
        // near has texture 7 at depth 0 and far has texture 9 at depth 5.
        RenderLayerTest.Quad near = new RenderLayerTest.Quad(batch, 7, 0), far = new RenderLayerTest.Quad(batch, 9, 5);
        // Sprites put straight into the pending list are given slots during the next frame.
        batch.pendingSprites.add(near);
        batch.pendingSprites.add(far);

        renderer.waitForFrame();
        renderer.submitFrame();
        renderer.render();
        assertEquals(2, renderer.getLastSpriteCount());
        assertTrue(near.allocated && far.allocated);
        // Texture 7 being bound last shows that depth 5 was drawn before depth 0.
        assertEquals("the deeper sprite is drawn first, the nearer texture last", 7, renderer.boundTexture);

        // an unchanged frame draws each sheet's quads again, the nearer texture last
        renderer.waitForFrame();
        renderer.submitFrame();
        renderer.render();
        assertEquals(2, renderer.getLastSpriteCount());
        assertEquals(7, renderer.boundTexture);

        // A hidden sprite is dropped from the next frame and loses its slot.
        batch.hiddenSprites.add(far);
        renderer.waitForFrame();
        renderer.submitFrame();
        renderer.render();
        assertEquals(1, renderer.getLastSpriteCount());
        assertFalse(far.allocated);

        // a dynamic sprite added and removed before any frame gets no slot
        RenderLayerTest.Quad passing = new RenderLayerTest.Quad(batch, 7, 0, true);
        renderer.addDrawables(() -> new Sprite[] { passing });
        renderer.removeDrawables(() -> new Sprite[] { passing });
        // update runs after both the add and the remove, so the sprite is gone before any frame
        // could give it a slot.
        renderer.update(0);
        renderer.waitForFrame();
        renderer.submitFrame();
        renderer.render();
        assertFalse(passing.allocated);
        assertEquals(1, renderer.getLastSpriteCount());
    }
}
