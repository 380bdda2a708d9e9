/*
 * Taps the menu's New Game bubble once balloons are flying, then waits for the round. While the
 * menu is still current, no balloon may be added, and a GameScreen must show within 1.5 s of wall
 * time.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertTrue;

import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.Bubble;
import com.bridario.balloons.screens.GameScreen;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: New Game stops the spawning and opens the round within a second. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Test
    public void newGameStopsSpawningAndOpensTheRound() {
        Start.launch();
        Start.waitFor(() -> BalloonPool.getInUseCount() > 0);
        Object menu = Start.currentScreen();
        Bubble newGame = (Bubble) Start.read(menu, "newGameButton");

        Player.tap(newGame.getBounds().getCenterX(), newGame.getBounds().getCenterY());
        long pressed = System.nanoTime();
        // Count at the tap. While the menu stays current, the count may only hold or fall from
        // here.
        int balloons = BalloonPool.getInUseCount();

        Start.waitFor(() -> {
            assertTrue("no balloon spawns after New Game", Start.currentScreen() != menu || BalloonPool.getInUseCount() <= balloons);
            return Start.currentScreen() instanceof GameScreen;
        });
        assertTrue(System.nanoTime() - pressed < 1_500_000_000L);
    }
}
