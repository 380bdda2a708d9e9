/*
 * Puts a few bytes in the "rank" file before launch so that the saved board can't be read. The
 * menu must then show a best score of 0, and a score added and saved afterwards must be readable
 * from the file as a list holding only that score.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bridario.balloons.screens.ScoreBoard;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Collections;

/** J11: a saved board that cannot be read, cut off in writing, gives way to a new one that keeps the next scores. */
@RunWith(RobolectricTestRunner.class)
public class CorruptScoreboardTest {

    @Test
    public void aCutOffBoardStartsAgainEmpty() throws Exception {
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("rank", Context.MODE_PRIVATE)) {
            // Only a few bytes, so reading the board fails part way.
            out.write(new byte[] { (byte) 0xAC, (byte) 0xED, 0, 5, 0x73 });
        }
        Main main = Start.launch().get();
        assertEquals("BEST SCORE: 0", Start.read(Start.registeredObjects().get("BestScoreText"), "text"));

        ScoreBoard.addScore(7);
        ScoreBoard.save();
        try (ObjectInputStream in = new ObjectInputStream(main.openFileInput("rank"))) {
            // List equality compares elements, so the saved list equals singletonList(7) whatever
            // list class it was written as.
            assertEquals(Collections.singletonList(7), in.readObject());
        }
    }
}
