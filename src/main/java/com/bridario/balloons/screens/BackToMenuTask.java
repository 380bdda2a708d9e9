/*
 * Leaves the game screen on request. The back key or a popped back button returns to a new menu,
 * and a popped replay button starts a fresh game, each by queueing the new state and applying it
 * at once.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.KeyboardInput;
import com.bridario.balloons.GameThread;

final class BackToMenuTask extends Component {

    BackToMenuTask(GameScreen gameScreen) {
        super();
        screen = gameScreen;
    }

    @Override
    public final void update() {

        // The buttons stay null until GameTimerTask builds them when time runs out, hence the null
        // checks. The back key and back button are tested first, so they win over a replay pop in
        // the same tick.
        if (KeyboardInput.getInstance().getState("keyBack").isJustPressed() || (screen.backButton != null && screen.backButton.isPopped())) {
            GameThread.getInstance().queueState(new MenuScreen());
            GameThread.getInstance().applyPendingState();
            screen.stateTimer.stopped = true;
        } else {
            if (screen.replayButton != null && screen.replayButton.isPopped()) {
                GameThread.getInstance().queueState(new GameScreen());
                GameThread.getInstance().applyPendingState();
                screen.stateTimer.stopped = true;
            }
        }
    }

    final GameScreen screen;
}
