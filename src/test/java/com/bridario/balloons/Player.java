package com.bridario.balloons;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.render.GameRenderer;
import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.Bubble;
import com.bridario.balloons.screens.GameScreen;
import com.bridario.host.Start;
import com.game.core.Clock;
import com.game.core.GameLoop;
import com.game.input.KeyboardInput;
import com.game.input.TouchInput;
import com.game.input.TouchPointer;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * Drives Main as a player does (taps, keys) and reads what the game holds.
 */
public final class Player {

    private Player() {
    }

    /**
     * Taps the OSD point x, y (y grows upward) and waits until the game has taken the touch.
     */
    public static void tap(float x, float y) {
        // The event's y is flipped from the OSD y; the match below compares the pointer's start
        // with the OSD x, y.
        float screenY = GameRenderer.getInstance().getScreenWidth() - y;
        TouchPointer pointer = null;
        // the game drops a touch that comes while it reads the touches; the player touches again
        for (int tries = 0; pointer == null; tries++) {
            assertTrue("the touch was taken", tries < 100);
            long now = SystemClock.uptimeMillis();
            Main.getInstance().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screenY, 0));
            for (TouchPointer each : TouchInput.getInstance().getActivePointers().values()) {
                if (!each.ended && Math.abs(each.startPosition.getX() - x) < 0.01f && Math.abs(each.startPosition.getY() - y) < 0.01f) {
                    pointer = each;
                }
            }
        }
        long now = SystemClock.uptimeMillis();
        // The up ends the tap; isNew clearing means a game update has seen it.
        Main.getInstance().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, screenY, 0));
        TouchPointer taken = pointer;
        Start.waitFor(() -> !taken.isNew);
    }

    /**
     * Taps New Game on the menu and waits for the round.
     */
    public static GameScreen openRound() {
        Bubble newGame = (Bubble) Start.read(Start.currentScreen(), "newGameButton");
        tap(newGame.getBounds().getCenterX(), newGame.getBounds().getCenterY());
        Start.waitFor(() -> Start.currentScreen() instanceof GameScreen);
        return (GameScreen) Start.currentScreen();
    }

    /**
     * Runs the round fast to its last seconds, then at speed until its results show.
     */
    public static void playToTheEnd(GameClock clock, GameScreen round) {
        // Thirty times real time until the counter shows 2 s or less, then real time, so the steps
        // after the round ends pass at normal pace.
        clock.speed = 30;
        Object timeCounter = Start.read(round, "timeCounter");
        // The "0" prefix lets an empty counter read as 0.
        Start.waitFor(() -> Integer.parseInt("0" + Start.read(timeCounter, "text")) <= 2);
        clock.speed = 1;
        Start.waitFor(() -> (Boolean) Start.read(round, "finished"));
    }

    /**
     * Taps the point share of a balloon's height right of the middle that it is drawn around, a
     * point on screen farther from every other unpopped balloon's middle than three quarters of
     * that balloon's height (its hit radius and room for the moves before the tap lands); returns
     * the balloon.
     */
    public static Balloon tapBeside(float share) {
        // Arrays because the lambda can only write through effectively final holders.
        Balloon[] found = new Balloon[1];
        float[] at = new float[2];
        Start.waitFor(() -> {
            Balloon[] inUse = BalloonPool.getInUse().toArray(new Balloon[0]);
            for (Balloon balloon : inUse) {
                // Rewritten for each candidate; once the wait returns true it holds the found
                // balloon's point.
                at[0] = balloon.getPosition().getX() + share * balloon.bounds.getHeight();
                at[1] = balloon.getPosition().getY();
                // Only an unpopped balloon, with the point at least 20 units in from each edge of
                // a 470 by 320 area.
                boolean alone = !balloon.isActive() && at[0] > 20 && at[0] < 450 && at[1] > 20 && at[1] < 300;
                for (Balloon other : inUse) {
                    // Popped balloons and the balloon itself are not counted as neighbours.
                    alone &= other == balloon || other.isActive() || Math.hypot(other.getPosition().getX() - at[0], other.getPosition().getY() - at[1]) > 0.75f * other.bounds.getHeight();
                }
                if (alone) {
                    found[0] = balloon;
                    return true;
                }
            }
            return false;
        });
        tap(at[0], at[1]);
        return found[0];
    }

    /**
     * Taps a balloon where it is drawn, where no other balloon is; returns it.
     */
    public static Balloon popOne() {
        return tapBeside(0);
    }

    /**
     * Holds the key down until the condition holds, then lets it go.
     */
    public static void holdKey(int keyCode, BooleanSupplier until) {
        // Downs are sent until the keyboard input reports the key down.
        while (!KeyboardInput.getInstance().isKeyDown(keyCode)) {
            Main.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        Start.waitFor(until);
        Main.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // the game sees the key up before anything presses it again
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A game clock whose speed the test sets; it replaces GameLoop.clock before Main starts.
     */
    public static final class GameClock implements Clock {
        /**
         * Read by the game thread on each clock call; a change takes effect from the next call.
         */
        public volatile double speed = 1;
        private long real = System.nanoTime();
        private long game = real;

        public static GameClock install() {
            GameClock clock = new GameClock();
            GameLoop.clock = clock;
            return clock;
        }

        @Override
        public synchronized long nanoTime() {
            long now = System.nanoTime();
            // Real time since the last call, scaled by the current speed: 10 ms at speed 30 adds
            // 300 ms. The span before a speed change is scaled by the new speed.
            game += (long) ((now - real) * speed);
            real = now;
            return game;
        }
    }

    /**
     * Keeps System.exit from ending the test's JVM and notes the status that it was asked with.
     */
    public static final class ExitTrap extends SecurityManager {
        public volatile Integer status;

        public static ExitTrap install() {
            ExitTrap trap = new ExitTrap();
            System.setSecurityManager(trap);
            return trap;
        }

        public void remove() {
            // Clears any security manager, not only this trap.
            System.setSecurityManager(null);
        }

        @Override
        public void checkExit(int status) {
            // The status is kept before throwing, so the test can read it after the
            // SecurityException.
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        /**
         * Empty, so installing the trap forbids nothing but exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }
    }

}
