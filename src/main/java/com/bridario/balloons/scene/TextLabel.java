package com.bridario.balloons.scene;

import com.app.render.Color;

/**
 * Text that grows when it changes and settles back to its size over the following updates.
 */
public final class TextLabel extends GlyphLine {

    /** The growth a change starts with, and how much of it each update takes back. */
    static final float CHANGE_GROWTH = 1.5f;
    static final float SETTLE_STEP = 0.05f;

    private float growth = 1f;

    public TextLabel(float x, float y, float size, String font, String text) {
        // Eight glyph slots, so longer text is cut off at eight characters.
        super(x, y, size, font, text, 8, Color.WHITE);
    }

    public final void setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            growth = CHANGE_GROWTH;
        }
    }

    public final void update() {
        // From 1.5 it takes ten updates of 0.05 to settle back at 1.
        growth = Math.max(1f, growth - SETTLE_STEP);
    }

    public final void moveLetters() {
        // Glyphs only move here; setText, setX and setY lay nothing out.
        layout(size * growth);
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final float getWidth() {
        return measureWidth(size * growth, font, text);
    }

    public final float getGrowthRatio() {
        return growth;
    }
}
