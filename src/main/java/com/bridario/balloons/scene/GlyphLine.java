package com.bridario.balloons.scene;

import com.app.render.GameRenderer;
import com.app.render.RenderLayer;
import com.app.render.Sprite;
import com.app.render.TextureAtlas;
import com.game.core.Composite;
import com.game.core.NamedObject;

/**
 * A line of text drawn in the glyph sprites of a font atlas, in front of the balloons. Glyph "c"
 * of font "letter" is the atlas sprite "letter_c"; a space only advances.
 */
abstract class GlyphLine extends NamedObject implements Composite {

    /** How far a space advances, in text heights. */
    static final float SPACE_WIDTH = 0.35f;

    final String font;
    String text;
    float x, y, size;
    private final ImageSprite[] glyphs;

    /**
     * @param capacity the most characters the line ever shows
     */
    GlyphLine(float x, float y, float size, String font, String text, int capacity, int color) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.font = font;
        this.text = text;
        // Every glyph sits on osdLevel2, the layer Placard uses by default.
        RenderLayer layer = GameRenderer.getInstance().layerMap.get("osdLevel2");
        glyphs = new ImageSprite[capacity];
        for (int i = 0; i < capacity; i++) {
            glyphs[i] = new ImageSprite(layer, this, color);
            // Hidden until layout places it, so unused slots draw nothing.
            glyphs[i].hide();
        }
        layout(size);
    }

    /**
     * The width that the text takes at the given height.
     */
    public static float measureWidth(float size, String font, String text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(size, font, text.charAt(i));
        }
        return width;
    }

    private static float advance(float size, String font, char c) {
        // Any other character needs a "font_c" atlas sprite; a missing one makes widthOf throw on
        // the null region.
        return c == ' ' ? SPACE_WIDTH * size : Placard.widthOf(font + "_" + c, size);
    }

    /**
     * Places the glyphs of the text from x, y at the given height and hides the unused ones.
     */
    final void layout(float height) {
        float left = x;
        for (int i = 0; i < glyphs.length; i++) {
            // Slots past the text act as spaces and are hidden, and text longer than capacity is
            // cut off at capacity.
            char c = i < text.length() ? text.charAt(i) : ' ';
            float width = advance(height, font, c);
            if (c == ' ') {
                glyphs[i].hide();
            } else {
                glyphs[i].place(TextureAtlas.getInstance().getSprite(font + "_" + c), left, y, width, height);
            }
            // Spaces still advance, each by 0.35 times the height, so gaps keep their width.
            left += width;
        }
    }

    @Override
    public final Sprite[] getSprites() {
        return glyphs;
    }
}
