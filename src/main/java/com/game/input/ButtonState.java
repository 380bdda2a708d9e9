/*
 * Tracks one button across frames by polling the abstract isPressed once per update. The raw level
 * becomes edge flags for just pressed and just released, a press count, press and release times
 * from the game clock, and an optional smoothed press rate. A button already held when the state
 * is built or reset is ignored until it is first released.
 */
package com.game.input;

import com.game.core.Clock;
import com.game.core.GameLoop;

public abstract class ButtonState
{
    /**
     * Shared game clock; every timestamp in this class is one of its nanoTime values.
     */
    protected static Clock clock = GameLoop.clock;

    /**
     * Off by default; when on, every update feeds averageDuration, not only updates that see a
     * press.
     */
    protected boolean trackDuration = false;

    protected boolean pressed = false;
    protected boolean wasPressed = false;

    protected boolean justPressed = false;
    protected boolean justReleased = false;

    protected boolean initializing = false;

    protected int pressCount = 0;
    protected long previousPressTime = 0;
    protected long lastPressTime = 0;
    protected float averageDuration = 0;

    protected long pressedAt = 0;
    protected long releasedAt = 0;

    protected int keyCode;

    public ButtonState(final int keyCode)
    {
        this.keyCode = keyCode;
        // isPressed runs from the superclass constructor, before a subclass's own fields are set;
        // KeyButtonState reads only keyCode, which is stored just above.
        initializing = isPressed();
    }

    public final boolean isJustPressed()
    {
        return justPressed;
    }

    public final void update()
    {
        if (initializing)
        {
            if (isPressed()) return;
            else initializing = false;
        }

        // wasPressed keeps the previous update's level, so each edge flag below lasts for exactly
        // one update.
        wasPressed = pressed;
        pressed = isPressed();

        // Moves the average halfway toward the current rate, one second in nanoseconds divided by
        // the time since the press before last; for example, an average of 2 and a rate of 4 give
        // 3.
        if (trackDuration) averageDuration =
                                (float) (averageDuration + 0.5 * ((Clock.NANOS_PER_SECOND /
                                          (clock.nanoTime() - previousPressTime)) - averageDuration));

        if ( ! wasPressed && pressed)
        {
            // The old last press becomes previousPressTime, which the rate formula above measures
            // from.
            previousPressTime = lastPressTime;
            lastPressTime = clock.nanoTime();
            justPressed = true;
            justReleased = false;
            pressCount++;
            pressedAt = clock.nanoTime();
            // Zeroed so that releasedAt reads 0 for as long as the button is held.
            releasedAt = 0;
        }
        else if (wasPressed && ! pressed)
        {
            justPressed = false;
            justReleased = true;
            releasedAt = clock.nanoTime();
        }

        else
        {
            justReleased = false;
            justPressed = false;
        }
    }

    protected abstract boolean isPressed();

    public final void reset()
    {
        pressCount = 0;
        previousPressTime = 0;
        lastPressTime = 0;
        averageDuration = 0;
        pressedAt = 0;
        releasedAt = 0;
        pressed = false;
        wasPressed = false;
        justPressed = false;
        justReleased = false;
        // Re-arms the held-at-start guard, just as the constructor does.
        initializing = isPressed();
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Two states are equal when they track the same key code, whatever their subclass or
        // current state.
        return ((obj instanceof ButtonState) && (obj != null) && (((ButtonState) obj).keyCode == keyCode));
    }
}
