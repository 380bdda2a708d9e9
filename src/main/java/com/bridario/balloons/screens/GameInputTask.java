/*
 * Refreshes every keyboard key state once per state tick, so that isJustPressed checks elsewhere
 * see this tick's input. Input is paused during the refresh and always resumed.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.KeyboardInput;

final class GameInputTask extends Component {

    GameInputTask(GameScreen gameScreen) {
        super();
        screen = gameScreen;
    }

    @Override
    public final void update() { try {
        KeyboardInput.getInstance().pause();
        KeyboardInput.getInstance().updateAll();
    } finally {
        KeyboardInput.getInstance().resume();
    }
    }

    final GameScreen screen;
}
