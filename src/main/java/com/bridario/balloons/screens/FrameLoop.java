/*
 * A game state that runs one screen's per-frame work. Each update ticks the shared object registry
 * between two component-manager passes, removes pending objects and keeps timing statistics. Each
 * render waits on the shared renderer, may run the preparation pass, updates with the
 * interpolation alpha and then submits the frame. The needsFlush flag links the two: render sets
 * it when the engine reports an update in progress and clears it once the frame is prepared.
 * Leaving the state removes every registered object and clears all three managers.
 */
package com.bridario.balloons.screens;

import com.game.input.KeyboardInput;
import com.app.render.GameRenderer;
import com.game.core.ComponentManager;
import com.game.core.GameState;
import com.game.core.ObjectRegistry;
import com.bridario.balloons.GameThread;

public class FrameLoop extends GameState {

    private static final String TAG = FrameLoop.class.getSimpleName();
    /**
     * Stays true if waitForFrame is interrupted, so the next completed frame still runs prepTimer.
     */
    boolean needsFlush;

    /**
     * The 60-second statistics window and 3-second log window are kept as absolute deadlines, each
     * advanced by exactly one period when passed. After a long stall, the checks therefore fire on
     * successive updates until the deadlines catch up.
     */
    final long statsPeriod;
    long nextStatsTime;
    final long logPeriod;
    long nextLogTime;

    /**
     * Sum of getCatchUpSteps over the current statistics window, reset to zero when the window
     * closes.
     */
    int updateCount;

    final GameThread engine;
    final ComponentManager stateTimer;
    final ComponentManager frameTimer;
    final ComponentManager prepTimer;

    private final long minFrameNanos;
    private final boolean paused;

    public FrameLoop() {
        statsPeriod = 60 * GameThread.clock.NANOS_PER_SECOND;
        nextStatsTime = GameThread.clock.nanoTime() + statsPeriod;
        logPeriod = 3 * GameThread.clock.NANOS_PER_SECOND;
        nextLogTime = GameThread.clock.nanoTime() + logPeriod;
        updateCount = 0;

        engine = GameThread.getInstance();
        stateTimer = new ComponentManager();
        frameTimer = new ComponentManager();
        prepTimer = new ComponentManager();

        // A 15 ms step, which waitUntil uses as its sleep granularity.
        minFrameNanos = 15 * GameThread.clock.NANOS_PER_MS;

        paused = false;
    }

    @Override
    protected void onEnter() {
        KeyboardInput.getInstance().resetAll();
    }

    /**
     * Prepares the frame, interpolated between two updates by alpha.
     */
    @Override
    protected void render(float alpha) {

        if(engine.isUpdating()) {
            needsFlush = true;
        }

        // The finally block submits the frame on every path, including interruption, so the
        // renderer is always handed a frame after waitForFrame.
        try {
            GameRenderer.getInstance().waitForFrame();

            if(needsFlush) {
                this.prepTimer.updateAll();
            }

            needsFlush = false;

            GameRenderer.getInstance().update(alpha);

        } catch (InterruptedException irq) {
            String message = new StringBuilder(String.valueOf(Thread.currentThread().getName() )).append(" was interrupted in prepareData().").toString();
            // Restores the interrupt flag that InterruptedException cleared, so callers up the
            // stack can still see it.
            Thread.currentThread().interrupt();
            return;
        }finally {
            GameRenderer.getInstance().submitFrame();
        }
    }

    /**
     * Runs all of the update logic.
     */
    @Override
    protected void update(long delta) {
        // The state manager runs before objects tick and the frame manager after. Pending removals
        // are flushed last, so objects queued during this tick are gone before the next one.
        stateTimer.updateAll();
        ObjectRegistry.getInstance().tickAll();// update the objects
        frameTimer.updateAll();

        ObjectRegistry.getInstance().removePending();// remove the objects queued for removal

        updateCount += GameThread.getInstance().getCatchUpSteps();

        if(nextStatsTime < GameThread.clock.nanoTime()) {
            nextStatsTime += statsPeriod;
            String message = "Updates forced: " + updateCount + " in 60 s.";
            updateCount = 0;
        }

        if(nextLogTime < GameThread.clock.nanoTime()) {
            this.nextLogTime += this.logPeriod;

            Object[] arrayOfObject = new Object[10];
            arrayOfObject[0] =  Integer.valueOf( (int)GameThread.getInstance().getUpdateRate() );
            arrayOfObject[1] =  Double.valueOf(	GameThread.getInstance().getUpdateTime() / GameThread.clock.NANOS_PER_MS );
            arrayOfObject[2] =  Integer.valueOf( (int)GameThread.getInstance().getFrameRate() );
            arrayOfObject[3] =  Double.valueOf(	GameThread.getInstance().getRenderTime() / GameThread.clock.NANOS_PER_MS );
            arrayOfObject[4] =  GameRenderer.getInstance().getWaitTime();
            arrayOfObject[5] =  Integer.valueOf( (int)GameRenderer.getInstance().getRenderRate() );
            arrayOfObject[6] =  GameRenderer.getInstance().getRenderTime();
            arrayOfObject[7] =  Integer.valueOf( (int)GameRenderer.getInstance().getFrameRate() );
            arrayOfObject[8] =  GameRenderer.getInstance().getFrameTime();
            arrayOfObject[9] =  GameRenderer.getInstance().getLastSpriteCount();

            String.format("UPS: %d / %.2f ms | FPS:  %d / %.2f ms (Prep: %.2f ms | Render: %d Hz / %.2f ms | Frame: %d Hz / %.2f ms) el: %d",
                    arrayOfObject);
        }
    }

    @Override
    protected void onExit() {
        // Every registered object is queued before the final removal pass, and that count is what
        // the exit message reports.
        ObjectRegistry.getInstance().queueRemovalOfAll();
        stateTimer.clear();
        frameTimer.clear();
        prepTimer.clear();
        String message = "Objects removed on state unload: " + ObjectRegistry.getInstance().removePending();
        // Requests a collection once the registry has released its objects.
        System.gc();
    }

    @Override
    public final void waitUntil(long nanos) throws InterruptedException{
        // For example, a deadline 40 ms away gives 40 / 15 = 2 steps, so the method sleeps one 15
        // ms step and returns. At 25 ms it gives 1 step, and at a past deadline it gives zero or
        // less; both defer to the superclass wait.
        long remainingMillis = (nanos - GameThread.clock.nanoTime()) / GameThread.clock.NANOS_PER_MS;
        long remainingInterval = remainingMillis / ( minFrameNanos / GameThread.clock.NANOS_PER_MS );
        if(remainingInterval > 1) {
            Thread.sleep(minFrameNanos / GameThread.clock.NANOS_PER_MS, 0);
        }else {
            super.waitUntil(nanos);
        }
    }

    @Override
    public final void idle() throws InterruptedException {
        super.idle();
    }
}
