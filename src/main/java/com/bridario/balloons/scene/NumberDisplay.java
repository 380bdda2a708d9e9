package com.bridario.balloons.scene;

import com.app.render.Color;

/**
 * A count of up to two digits at x, y, size high.
 */
public final class NumberDisplay extends GlyphLine {

    public NumberDisplay(float x, float y, float size) {
        // Two slots: from 100 up, or below -9, the trailing characters are dropped.
        super(x, y, size, "letter", "", 2, Color.WHITE);
    }

    public final void setValue(int value) {
        text = Integer.toString(value);
        layout(size);
    }
}
