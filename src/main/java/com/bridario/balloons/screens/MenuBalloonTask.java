/*
 * Routes each active touch on the menu to both buttons and, for a touch that has just begun, makes
 * its position the spawner's new balloon target. The touch map is paused while iterated and
 * resumed in finally, and each pointer is marked not new so that it retargets only once.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.input.TouchInput;
import com.game.input.TouchPointer;

final class MenuBalloonTask extends Component {

    MenuBalloonTask(MenuScreen menuScreen) {
        super();
        screen = menuScreen;
    }

    @Override
    public final void update() { try {
        TouchInput.getInstance().pause();
        for (TouchPointer pointer : TouchInput.getInstance().getActivePointers().values()) {
            screen.newGameButton.handleTouch(pointer);
            screen.exitButton.handleTouch(pointer);
            if (pointer.isNew)
                screen.balloonSpawner.updateTargets(pointer.position);
            pointer.isNew = false;
        }
    } finally {
        TouchInput.getInstance().resume();
    }
    }

    final MenuScreen screen;
}
