package com.bridario.balloons.scene;

import com.app.render.Color;

/**
 * Fixed text at x, y, size high, tinted with the highlight or plain white without one.
 */
public final class Caption extends GlyphLine {

    public Caption(float x, float y, float size, String font, String text, Color highlight) {
        // Capacity is exactly the text's length, and a null highlight falls back to white.
        super(x, y, size, font, text, text.length(), highlight == null ? Color.WHITE : highlight.pack());
    }
}
