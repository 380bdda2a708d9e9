/*
 * Plays a round with two pops on a speedable game clock, then checks the results, the saved board
 * and the two result buttons. Result captions replace the time label, the score of 2 shows in a
 * set colour, and unpopped balloons fly away from the round's centre. A tap before the round's
 * startTime plus 1.5 s pops nothing. After that delay, Replay opens a fresh round whose end shows
 * its score in white, and Back returns to the menu showing the best saved score.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.app.render.Color;
import com.app.render.Sprite;
import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonButton;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.Caption;
import com.bridario.balloons.screens.GameScreen;
import com.bridario.balloons.screens.MenuScreen;
import com.bridario.host.Start;
import com.game.geom.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;

/** J6: after 60 s the results show, the score is saved, Replay and Back work after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class RoundEndTest {

    static int scoreColor() {
        return (Integer) Start.read(((Caption) Start.registeredObjects().get("OverallScore")).getSprites()[0], "color");
    }

    /**
     * Waits until GameThread.clock passes the round's startTime by 1.5 s in nanoseconds, then taps
     * the button's centre.
     */
    static void tapOnceReady(BalloonButton button, GameScreen round) {
        long ready = (Long) Start.read(round, "startTime") + 1_500_000_000L;
        Start.waitFor(() -> GameThread.clock.nanoTime() > ready);
        Player.tap(button.getBounds().getCenterX(), button.getBounds().getCenterY());
    }

    @Test
    public void roundEndShowsResultsSavesScoreAndOffersReplayAndBack() throws Exception {
        // Installed before launch so the loop runs on it and playToTheEnd can change its speed.
        Player.GameClock clock = Player.GameClock.install();
        Main main = Start.launch().get();
        GameScreen round = Player.openRound();
        Player.popOne();
        Player.popOne();
        Player.playToTheEnd(clock, round);

        assertTrue(Start.registeredObjects().keySet().containsAll(
                Arrays.asList("TimeUpText", "YourScoreText", "OverallScore", "ButtonReplay", "ButtonBack")));
        assertFalse(Start.registeredObjects().containsKey("TimeText"));
        assertEquals("2", Start.read(Start.registeredObjects().get("OverallScore"), "text"));
        assertEquals(new Color(0, 0).pack(), scoreColor());
        Point center = (Point) Start.read(round, "center");
        // Copied to an array because the game thread keeps running and may change the in-use set.
        for (Balloon balloon : BalloonPool.getInUse().toArray(new Balloon[0])) {
            if (!balloon.isActive()) {
                float velX = (Float) Start.read(balloon, "velX"), velY = (Float) Start.read(balloon, "velY");
                float dx = balloon.hitBox.getCenterX() - center.getX(), dy = balloon.hitBox.getCenterY() - center.getY();
                // Velocity dotted with the offset from the centre is positive when the balloon
                // moves outward.
                assertTrue(velX * dx + velY * dy > 0);
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(main.openFileInput("rank"))) {
            // One round scored 2, so the serialized board is exactly [2].
            assertEquals(Collections.singletonList(2), in.readObject());
        }

        // a tap during the delay does nothing
        BalloonButton back = (BalloonButton) Start.read(round, "backButton");
        Player.tap(back.getBounds().getCenterX(), back.getBounds().getCenterY());
        assertFalse(back.isPopped());

        tapOnceReady((BalloonButton) Start.read(round, "replayButton"), round);
        Start.waitFor(() -> Start.currentScreen() instanceof GameScreen && Start.currentScreen() != round);
        GameScreen second = (GameScreen) Start.currentScreen();
        assertNotSame(round, second);
        Player.playToTheEnd(clock, second);
        assertEquals(Color.WHITE, scoreColor());

        tapOnceReady((BalloonButton) Start.read(second, "backButton"), second);
        Start.waitFor(() -> Start.currentScreen() instanceof MenuScreen);
        // The menu shows the best saved score, the first round's 2.
        assertEquals("BEST SCORE: 2", Start.read(Start.registeredObjects().get("BestScoreText"), "text"));
    }
}
