/*
 * Saves a full board of twenty scores, 19 down to 0, before launch and checks that the menu reads
 * 19 as best. It then scores 2 in one round and checks the rewritten board.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bridario.balloons.screens.GameScreen;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** J11: the board saved by an earlier launch is read back; at most 20 scores stay, best first. */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    @Test
    public void scoresPersistTopTwentyBestFirst() throws Exception {
        LinkedList<Integer> earlier = new LinkedList<Integer>();
        for (int score = 19; score >= 0; score--) {
            earlier.add(score);
        }
        // Written the way the game's board is read back: one serialized list in the private file
        // rank.
        try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("rank", Context.MODE_PRIVATE))) {
            out.writeObject(earlier);
        }
        Player.GameClock clock = Player.GameClock.install();
        Main main = Start.launch().get();
        assertEquals("BEST SCORE: 19", Start.read(Start.registeredObjects().get("BestScoreText"), "text"));

        GameScreen round = Player.openRound();
        Player.popOne();
        Player.popOne();
        Player.playToTheEnd(clock, round);

        List<Integer> expected = new ArrayList<Integer>(earlier);
        // Scores 19 to 3 fill indices 0 to 16, so the new 2 goes in at 17, ahead of the old 2.
        // remove(20) is the index overload and drops the trailing 0, leaving twenty.
        expected.add(17, 2);
        expected.remove(20);
        try (ObjectInputStream in = new ObjectInputStream(main.openFileInput("rank"))) {
            assertEquals(expected, in.readObject());
        }
    }
}
