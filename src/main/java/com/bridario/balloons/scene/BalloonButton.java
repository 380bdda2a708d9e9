package com.bridario.balloons.scene;

import com.game.input.TouchPointer;

/**
 * A result button, placed like a Placard. A new touch on it pops it, and it stays popped.
 */
public final class BalloonButton extends Placard {

    /**
     * Never cleared here, so once set, isPopped stays true for the button's life.
     */
    private boolean popped;

    public BalloonButton(float x, float y, float size, String spriteName) {
        super(x, y, size, spriteName);
    }

    public final void handleTouch(TouchPointer pointer) {
        if (isHitBy(pointer)) {
            popped = true;
        }
    }

    public final boolean isPopped() {
        return popped;
    }
}
