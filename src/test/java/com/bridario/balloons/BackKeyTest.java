/*
 * Holds the back key during a round and waits for the menu, then holds it on the menu and waits
 * for the process to end with status 0. The exit trap catches the exit status so the test keeps
 * running, and it is removed in finally so no other test sees it.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.bridario.balloons.screens.MenuScreen;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: back during a round returns to the menu; back on the menu shuts the app down. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backLeavesTheRoundThenTheApp() throws Exception {
        Player.ExitTrap exit = Player.ExitTrap.install();
        try {
            Start.launch();
            Player.openRound();
            // The thread is saved now because GameThread.getInstance gives null once the game has
            // shut down.
            Thread gameThread = GameThread.getInstance();

            Player.holdKey(KeyEvent.KEYCODE_BACK, () -> Start.currentScreen() instanceof MenuScreen);
            // Leaving the round must not end the process.
            assertNull(exit.status);

            Player.holdKey(KeyEvent.KEYCODE_BACK, () -> exit.status != null);
            assertEquals(0, (int) exit.status);
            // The thread gets at most five seconds to finish after the exit.
            gameThread.join(5000);
            assertFalse(gameThread.isAlive());
            assertNull(GameThread.getInstance());
        } finally {
            exit.remove();
        }
    }
}
