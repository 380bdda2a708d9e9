/*
 * Tests ButtonState's one-update press and release edges through Switch, whose pressed state each
 * test sets by hand before calling update().
 */
package com.game.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ButtonStateTest {

    static final class Switch extends ButtonState {
        boolean down;

        Switch(boolean down) {
            super(0);
            this.down = down;
            // reset() runs only once down is set, because during super(0) the field still has its
            // default false.
            reset();
        }

        @Override
        protected boolean isPressed() {
            return down;
        }
    }

    @Test
    public void edgesLastOneUpdate() {
        Switch button = new Switch(false);
        button.down = true;
        button.update();
        assertTrue(button.isJustPressed());
        button.update();
        assertFalse("still held is no new press", button.isJustPressed());
        button.down = false;
        button.update();
        assertTrue(button.justReleased);
        button.update();
        assertFalse(button.justReleased);
    }

    @Test
    public void aButtonHeldAtResetWaitsForItsRelease() {
        // Held from construction, so the first update gives no press; only a release followed by a
        // new press produces one.
        Switch button = new Switch(true);
        button.update();
        assertFalse(button.isJustPressed());
        button.down = false;
        button.update();
        button.down = true;
        button.update();
        assertTrue(button.isJustPressed());
    }
}
