/*
 * Updates all keyboard key states on each menu state tick so that the back-key checks see fresh
 * presses. Input is paused around the update and resumed even on failure.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.KeyboardInput;

final class MenuInputTask extends Component {

    MenuInputTask(MenuScreen menuScreen) {
        super();
        screen = menuScreen;
    }

    @Override
    public final void update() { try {
        KeyboardInput.getInstance().pause();
        KeyboardInput.getInstance().updateAll();
    } finally {
        KeyboardInput.getInstance().resume();
    }
    }

    final MenuScreen screen;
}
