/*
 * Quits the app from the menu on the first press of the back key, after flagging the menu's state
 * timer as stopped so no further state ticks matter.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.KeyboardInput;
import com.bridario.balloons.Main;

final class BackKeyExitTask extends Component {

    final MenuScreen screen;

    BackKeyExitTask(MenuScreen menuScreen) { super(); screen = menuScreen; }

    @Override
    public final void update() {
        // isJustPressed reads the "keyBack" state that the input task refreshes with updateAll on
        // each state tick.
        if (KeyboardInput.getInstance().getState("keyBack").isJustPressed()) {
            screen.stateTimer.stopped = true;
            Main.getInstance().shutdown();
        }
    }

}
