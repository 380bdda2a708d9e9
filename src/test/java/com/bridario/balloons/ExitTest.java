/*
 * Taps the centre of the menu's Exit bubble and waits for the exit status. The status must be 0,
 * the game thread must finish, and both the game thread and game surface instances must be
 * cleared; the exit trap is removed in finally.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.app.render.GameSurface;
import com.bridario.balloons.scene.Bubble;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: the Exit bubble stops the game thread and ends the process with status 0. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitBubbleShutsTheAppDown() throws Exception {
        Player.ExitTrap exit = Player.ExitTrap.install();
        try {
            Start.launch();
            // Saved before the tap, because getInstance gives null after shutdown.
            Thread gameThread = GameThread.getInstance();
            Bubble exitButton = (Bubble) Start.read(Start.currentScreen(), "exitButton");

            // The tap lands on the centre of the bubble's bounds, which isHitBy tests against.
            Player.tap(exitButton.getBounds().getCenterX(), exitButton.getBounds().getCenterY());

            Start.waitFor(() -> exit.status != null);
            assertEquals(0, (int) exit.status);
            // The thread gets at most five seconds to finish.
            gameThread.join(5000);
            assertFalse(gameThread.isAlive());
            assertNull(GameThread.getInstance());
            assertNull(GameSurface.getInstance());
        } finally {
            exit.remove();
        }
    }
}
