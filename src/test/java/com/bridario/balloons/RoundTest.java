/*
 * Opens a round on a speedable clock and follows it through the countdown, the balloons flying in,
 * one miss and three pops. At four times speed the count must climb past 25 without ever passing
 * 50, and the counter must drop below 60. At quarter speed a tap beside a balloon scores nothing,
 * and each pop adds one point and one played sound. With the activity paused, the score label is
 * checked to grow around its resting centre.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.TextLabel;
import com.bridario.balloons.screens.GameScreen;
import com.bridario.host.Start;
import com.game.audio.SoundManager;
import com.game.geom.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** J5: the round counts down, balloons fly in, taps pop them and score, the label follows. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    @Test
    public void roundCountsDownAndTapsPopBalloons() {
        Player.GameClock clock = Player.GameClock.install();
        ActivityController<Main> controller = Start.launch();
        GameScreen round = Player.openRound();
        Object timeCounter = Start.read(round, "timeCounter");
        Start.waitFor(() -> "60".equals(Start.read(timeCounter, "text")));

        clock.speed = 4;
        Start.waitFor(() -> {
            assertTrue(BalloonPool.getInUseCount() <= 50);
            return BalloonPool.getInUseCount() > 25;
        });
        assertTrue(Integer.parseInt((String) Start.read(timeCounter, "text")) < 60);

        // Slows the game so a balloon stays near the point chosen for it until the tap lands.
        clock.speed = 0.25;
        // a tap just outside a balloon's drawn shape, with no other balloon near, scores nothing
        assertFalse(Player.tapBeside(0.75f).isActive());
        assertEquals(0, Start.read(round, "score"));
        for (int pops = 1; pops <= 3; pops++) {
            Balloon popped = Player.popOne();
            assertTrue(popped.isActive());
            assertEquals(pops, Start.read(round, "score"));
        }
        SoundPool pool = (SoundPool) Start.read(SoundManager.class, "soundPool");
        Start.waitFor(() -> ((List<?>) Start.read(shadowOf(pool), "playedSounds")).size() == 3);

        // the game loop waits while the activity is paused, so the label is read whole
        controller.pause();
        TextLabel label = (TextLabel) Start.read(round, "scoreText");
        Point at = (Point) Start.read(round, "scorePosition");
        assertEquals("3", Start.read(label, "text"));
        assertTrue(label.getGrowthRatio() > 1);
        float restWidth = label.getWidth() / label.getGrowthRatio();
        // The grown label keeps the rest centre. With rest width 20 and ratio 1.5 the width is 30,
        // so x must be at.x + 10 - 15 = at.x - 5.
        assertEquals(at.getX() + restWidth / 2, (Float) Start.read(label, "x") + label.getWidth() / 2, 0.01f);
        controller.resume();
    }
}
