/*
 * Pops balloons under fresh touches during play. Each new pointer picks at most one balloon whose
 * hit box holds the pointer's start point, marks it active and adds one to the score.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.geom.Collisions;
import com.game.input.TouchInput;
import com.game.input.TouchPointer;
import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;

final class BalloonBreakTask extends Component {

    /**
     * Reset for each new pointer. The lowest id among the hit balloons wins, so overlapping
     * balloons give one pop per touch.
     */
    int lowestId = Integer.MAX_VALUE;

    Balloon hitBalloon;

    BalloonBreakTask(GameScreen gameScreen) {
        super();
        screen = gameScreen;
    }

    @Override
    public final void update() { try {

        // Touch input is paused while the pointer map is iterated and resumed in finally, even if
        // a handler throws.
        TouchInput.getInstance().pause();

        for (TouchPointer pointer : TouchInput.getInstance().getActivePointers().values()) {
            if (pointer.isNew) {
                lowestId = Integer.MAX_VALUE;
                hitBalloon = null;
                for (Balloon balloon : BalloonPool.getInstance().getInUse()) {
                    // Only balloons not yet active count, so a balloon set active by an earlier
                    // touch cannot score twice.
                    if (!balloon.isActive() && Collisions.contains(pointer.startPosition, balloon.hitBox) && balloon.id < lowestId) {
                        lowestId = balloon.id;
                        hitBalloon = balloon;
                    }
                }
                if (hitBalloon != null) {
                    hitBalloon.setActive( true );
                    screen.score++;
                }
                // Clearing isNew means a held finger is handled once, not on every tick.
                pointer.isNew = false;
            }
        }
    } finally {
        TouchInput.getInstance().resume();
    }
    }

    final GameScreen screen;
}
