/*
 * Keeps the top twenty scores, highest first, in a static list saved to the app's private file
 * "rank" with Java serialisation. The list is loaded once, when the single instance is built
 * during class initialisation; the static methods then read and change it, and GameTimerTask saves
 * right after adding a score.
 */
package com.bridario.balloons.screens;

import android.content.Context;

import com.bridario.balloons.Main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;

public class ScoreBoard {

    private final static ScoreBoard INSTANCE = new ScoreBoard();
    private static final String TAG = ScoreBoard.class.getSimpleName();
    /**
     * Raw list of Integer scores, sorted in descending order by addScore.
     */
    private static LinkedList scores;

    private ScoreBoard() {
        // If the saved board cannot be read, a new empty one takes its place.
        if (scores == null) {
            try (final FileInputStream fileIn = Main.getInstance().openFileInput("rank");
                    final ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
                scores = (LinkedList) objectIn.readObject();
            } catch (FileNotFoundException e) {
                // With no saved file, the board starts empty and is written at once, which creates
                // the file.
                scores = new LinkedList();
                save();
            } catch (IOException | ClassNotFoundException e) {
                // a corrupt or cut-off board starts again empty, and the next save replaces it
                scores = new LinkedList();
            }
        }
    }

    public static final ScoreBoard getInstance() {
        return INSTANCE;
    }

    public static void addScore(int value) {
        if (scores != null) {
            scores.add(value);
            Collections.sort(scores, Collections.reverseOrder());
            // With twenty scores stored, adding a lower one sorts it last, and it is removed
            // straight away.
            while (scores.size() > 20) {
                scores.removeLast();
            }
        }
    }

    public static void save() {
        if (scores != null) {
            try (final FileOutputStream fileOut = Main.getInstance().openFileOutput("rank", Context.MODE_PRIVATE);
                    final ObjectOutputStream objectOut = new ObjectOutputStream(fileOut)) {
                objectOut.writeObject(scores);
            } catch (FileNotFoundException e) {
                // scores are not persisted
            } catch (IOException e) {
                // scores are not persisted
            }
        }
    }

    public static int getBestScore() {
        if (scores != null && scores.size() > 0) {
            // The list is sorted in descending order, so the first entry is the best score; an
            // empty board gives 0.
            return (Integer) scores.getFirst();
        }
        return 0;
    }
}
