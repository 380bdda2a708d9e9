package com.bridario.balloons.scene;

import com.game.core.Updatable;
import com.game.input.TouchPointer;

/**
 * A menu button centred on x with its lower edge at y. It reports a press for the one update in
 * which a new touch lands on it.
 */
public final class Bubble extends Placard implements Updatable {

    private boolean pressed;

    public Bubble(String spriteName, float x, float y, float size) {
        // Shifts left by half the image's width so that x is the centre: width 100 at x 200 starts
        // at 150.
        super(x - widthOf(spriteName, size) / 2f, y, size, spriteName);
    }

    public final void handleTouch(TouchPointer pointer) {
        if (isHitBy(pointer)) {
            pressed = true;
        }
    }

    public final boolean isPressed() {
        return pressed;
    }

    /**
     * Runs after the screen's tasks have read the press.
     */
    @Override
    public final void update() {
        pressed = false;
    }
}
