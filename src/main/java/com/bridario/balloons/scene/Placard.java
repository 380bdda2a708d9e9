/*
 * Shows one named atlas image as a single sprite on an OSD layer and keeps a rectangle of the same
 * place for touch tests. The public constructor derives the width from the image's aspect and uses
 * layer "osdLevel2"; the package one takes width and layer name directly.
 */
package com.bridario.balloons.scene;

import com.app.render.Color;
import com.app.render.GameRenderer;
import com.app.render.Sprite;
import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.game.core.Composite;
import com.game.core.NamedObject;
import com.game.geom.Collisions;
import com.game.geom.Rectangle;
import com.game.input.TouchPointer;

/**
 * A named atlas image at x, y, height high and as wide as the image's aspect gives, in front of
 * the balloons.
 */
public class Placard extends NamedObject implements Composite {

    final Rectangle bounds;
    private final Sprite[] sprites;

    public Placard(float x, float y, float height, String spriteName) {
        this(x, y, widthOf(spriteName, height), height, spriteName, "osdLevel2");
    }

    Placard(float x, float y, float width, float height, String spriteName, String layerName) {
        bounds = new Rectangle(x, y, width, height);
        ImageSprite sprite = new ImageSprite(GameRenderer.getInstance().layerMap.get(layerName), this, Color.WHITE);
        // The sprite gets its own copy of the position and size; the rectangle above is only used
        // for hits and getBounds.
        sprite.place(TextureAtlas.getInstance().getSprite(spriteName), x, y, width, height);
        sprites = new Sprite[] { sprite };
    }

    static float widthOf(String spriteName, float height) {
        TextureRegion image = TextureAtlas.getInstance().getSprite(spriteName);
        // The width keeps the image's aspect: an image 128 by 64 asked for at height 40 comes out
        // 128 / 64 * 40 = 80 wide.
        return image.originalWidth / image.originalHeight * height;
    }

    /**
     * Whether a new touch lands on the image.
     */
    final boolean isHitBy(TouchPointer pointer) {
        // A touch that is not new is ignored even when it lies inside the rectangle.
        return pointer.isNew && Collisions.contains(pointer.position, bounds);
    }

    /**
     * This is the live rectangle, not a copy; changing it moves the hit area but not the drawn
     * sprite, whose bounds are separate.
     */
    public final Rectangle getBounds() {
        return bounds;
    }

    @Override
    public final Sprite[] getSprites() {
        return sprites;
    }
}
