/*
 * Runs a GameLoop subclass on a clock that only the test moves, recording every update delta and
 * counting renders. It checks fixed stepping, the catch-up limit and pausing. GameLoop.clock is
 * static, so each test installs its own clock before starting the loop, and the teardown puts a
 * SystemClock back.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class GameLoopTest {

    /**
     * One fixed step: an update after exactly this much clock time gets this delta.
     */
    static final long STEP = 33333333L;

    /** A clock that only the test moves. */
    static final class StoppedClock implements Clock {
        volatile long now = 1_000_000_000L;

        @Override
        public long nanoTime() {
            return now;
        }
    }

    static final class Loop extends GameLoop {
        /**
         * Appended on the loop thread and read on the test thread, hence a copy-on-write list and
         * a volatile counter.
         */
        final List<Long> deltas = new CopyOnWriteArrayList<Long>();
        volatile int frames;

        Loop() {
            super((byte) 0);
            // Daemon so a loop left running cannot keep the JVM alive.
            setDaemon(true);
        }

        @Override
        protected void update(long delta) {
            deltas.add(delta);
        }

        @Override
        protected void render(float interpolation) {
            frames++;
        }
    }

    final StoppedClock clock = new StoppedClock();
    Loop loop;

    /**
     * Polls up to 500 times, 2 ms apart, then asserts the condition one last time.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void stop() {
        loop.setRunning(false);
        loop.interrupt();
        GameLoop.clock = new SystemClock();
    }

    @Test
    public void fixedStepsCatchUpAtMostMaxCatchUpAndCapTheDelta() throws Exception {
        GameLoop.clock = clock;
        loop = new Loop();
        loop.setMaxCatchUp(1);
        loop.start();
        await(() -> loop.deltas.size() == 1 && loop.frames == 1);

        clock.now += STEP;
        await(() -> loop.deltas.size() == 2);
        assertEquals(STEP, (long) loop.deltas.get(1));

        // ten steps late: the first update gets one capped step; each pass runs at most
        // maxCatchUp + 1 updates and drops the slot after them, so the ten slots give seven
        clock.now += 10 * STEP;
        await(() -> loop.deltas.size() >= 9);
        // Gives the loop time to show that it runs no more updates while the clock stands still.
        Thread.sleep(50);
        assertEquals(9, loop.deltas.size());
        assertEquals(STEP, (long) loop.deltas.get(2));
        assertEquals(0L, (long) loop.deltas.get(3));
    }

    @Test
    public void pauseHoldsTheUpdatesUntilResumed() throws Exception {
        GameLoop.clock = clock;
        loop = new Loop();
        loop.start();
        await(() -> loop.deltas.size() == 1);
        loop.setPaused(true);
        clock.now += STEP;
        await(loop::isPaused);
        int updates = loop.deltas.size();
        clock.now += 5 * STEP;
        // Five steps pass on the clock while paused, yet no update runs.
        Thread.sleep(50);
        assertEquals(updates, loop.deltas.size());

        loop.setPaused(false);
        await(() -> !loop.isPaused() && loop.deltas.size() > updates);
        assertEquals("the time spent paused is not handed on", 0L, (long) loop.deltas.get(updates));
    }
}
