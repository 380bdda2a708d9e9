/*
 * Saves a board holding 7 and 3, launches the app and checks the menu's named objects and its
 * best-score text of 7. It samples the number of balloons in use for about a second, waits until
 * one balloon moves, and checks that the music starts and that main's ads field reports shown.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.host.Start;
import com.google.ads.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

/** J2: the menu shows its items, the best score, drifting balloons, plays music and shows the ad. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsItsItemsBalloonsMusicAndAd() throws Exception {
        // The board is written before launch so the menu reads it when it starts.
        try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("rank", Context.MODE_PRIVATE))) {
            out.writeObject(new LinkedList<Integer>(Arrays.asList(7, 3)));
        }
        Main main = Start.launch().get();

        assertTrue(Start.registeredObjects().keySet().containsAll(
                Arrays.asList("Sky", "Logo", "bridario", "newGameButton", "exitButton", "BestScoreText")));
        assertEquals("BEST SCORE: 7", Start.read(Start.registeredObjects().get("BestScoreText"), "text"));

        int most = 0;
        // 40 samples, 25 ms apart, about one second in all.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            most = Math.max(most, BalloonPool.getInUseCount());
        }
        // At least one balloon and at most 25 at once.
        assertTrue(most > 0 && most <= 25);
        Balloon balloon = BalloonPool.getInUse().peekLast();
        float x = balloon.hitBox.getCenterX(), y = balloon.hitBox.getCenterY();
        // The newest balloon in use must move from where it was first seen.
        Start.waitFor(() -> balloon.hitBox.getCenterX() != x || balloon.hitBox.getCenterY() != y);

        MediaPlayer music = (MediaPlayer) Start.read(Start.currentScreen(), "music");
        Start.waitFor(() -> shadowOf(music).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(((j) Start.read(main, "ads")).a.shown);
    }
}
