/*
 * Acts on the menu buttons. The exit bubble or the back key closes the activity; otherwise a
 * pressed new game bubble sets the started flag and start time that MenuScreen.update uses for its
 * one-second countdown.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.KeyboardInput;
import com.bridario.balloons.GameThread;
import com.bridario.balloons.Main;

final class NewGameTask extends Component {

    NewGameTask(MenuScreen menuScreen) {
        super();
        screen = menuScreen;
    }

    @Override
    public final void update() {
        if ( screen.exitButton.isPressed() || KeyboardInput.getInstance().getState("keyBack").isJustPressed()) {
            screen.stateTimer.stopped = true;
            Main.getInstance().finish();
        } else {
            if ( screen.newGameButton.isPressed() ) {
                screen.started = true;
                // This is rewritten on each update in which the button reads as pressed, so the
                // wait counts from the last such update.
                screen.startTime = GameThread.clock.nanoTime();
            }
        }
    }

    final MenuScreen screen;
}
