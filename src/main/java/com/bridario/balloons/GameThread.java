/*
 * Holds the single game-loop thread built on StatefulGameLoop. create builds it only when none
 * exists, and getInstance returns it. destroy stops the loop, interrupts the thread and clears the
 * instance, so getInstance returns null until create runs again.
 */
package com.bridario.balloons;

import com.app.render.GameSurface;
import com.game.core.StatefulGameLoop;

public class GameThread extends StatefulGameLoop {
    public static final String TAG = GameThread.class.getSimpleName();
    private static volatile GameThread instance = null;

    private GameSurface view;

    public static synchronized GameThread getInstance() {
        return instance;
    }

    public final void setView(GameSurface view) {
        this.view = view;
    }

    private GameThread() {
        super();
    }

    public static void create() {
        if (instance == null) instance = new GameThread();
    }
    
    public static void destroy() {
        instance.running = false;
        instance.interrupt();
        instance = null;
    }
}
