/*
 * Passes touches to the result buttons of a finished game, but only once a short delay has passed
 * since time ran out. Until then, touches are taken off the queue with no effect.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.TouchInput;
import com.game.input.TouchPointer;
import com.bridario.balloons.GameThread;

final class BalloonExpiryTask extends Component {

    BalloonExpiryTask(GameScreen gameScreen) {
        super();
        screen = gameScreen;
    }

    @Override
    public final void update() { try {
        TouchInput.getInstance().pause();
        for (TouchPointer pointer : TouchInput.getInstance().getActivePointers().values()) {
            // the result buttons react only after a short delay
            if ((screen.startTime + durationNanos < GameThread.clock.nanoTime())) {
                screen.backButton.handleTouch(pointer);
                screen.replayButton.handleTouch(pointer);
            }
            // isNew is cleared even while the buttons are still ignoring touches.
            pointer.isNew = false;
        }
    } finally {
        TouchInput.getInstance().resume();
    }
    }

    final GameScreen screen;
    /**
     * Multiplying before dividing keeps the half: if NANOS_PER_SECOND is one billion this gives
     * 1,500,000,000, whereas an integer 3/2 alone would be 1.
     */
    private final long durationNanos = GameThread.clock.NANOS_PER_SECOND * 3 / 2;
}
