package com.bridario.balloons.scene;

import com.app.render.RenderLayer;
import com.app.render.Sprite;
import com.app.render.TextureRegion;
import com.game.core.Composite;
import com.game.geom.Rectangle;

/**
 * An atlas image drawn upright over a rectangle of the OSD, whose lower-left corner is its x, y.
 */
final class ImageSprite extends Sprite {

    ImageSprite(RenderLayer layer, Composite parent, int color) {
        super(layer, parent);
        this.color = color;
        setup();
    }

    @Override
    public final void setup() {
        bounds = new Rectangle(0f, 0f, 0f, 0f);
    }

    /**
     * Moves the quad and shows the given image; it is uploaded again with the next frame.
     */
    final void place(TextureRegion image, float x, float y, float width, float height) {
        region = image;
        bounds.setX(x);
        bounds.setY(y);
        bounds.setWidth(width);
        bounds.setHeight(height);
        visible = true;
        // Marks the quad for re-upload; draw clears the flag once the corners are rewritten.
        dirty = true;
    }

    final void hide() {
        // Leaves region and bounds in place, so only place shows the glyph again.
        visible = false;
    }

    /**
     * Nothing moves on its own; only place changes the quad.
     */
    @Override
    public final void update(float offset) {
    }

    /**
     * Corner i pairs with uv pair i of the region.
     */
    @Override
    public final void draw(float offset) {
        // Counter-clockwise from the lower left, matching the order of the image's uvs.
        corners[0] = bounds.getLeft();
        corners[1] = bounds.getTop();
        corners[2] = bounds.getRight();
        corners[3] = bounds.getTop();
        corners[4] = bounds.getRight();
        corners[5] = bounds.getBottom();
        corners[6] = bounds.getLeft();
        corners[7] = bounds.getBottom();
        dirty = false;
    }
}
