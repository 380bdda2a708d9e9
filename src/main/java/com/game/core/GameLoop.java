/*
 * Runs a fixed-timestep update schedule and a separate frame schedule on one thread, with
 * subclasses supplying update and render. Each pass first runs every update that is due, up to a
 * catch-up limit. It then renders once if a frame is due, passing how far time sits between two
 * updates, and finally sleeps in short steps until just before the nearer deadline. Four Smoother
 * instances collect update time, render time, and the intervals between frames and between
 * updates, and they feed the rate getters. setPaused only requests a pause; the loop thread acts
 * on it by idling, then restarts both schedules so that paused time is not caught up.
 */
package com.game.core;

import com.game.util.ExponentialSmoother;
import com.game.util.Smoother;

public abstract class GameLoop extends Thread {
	private static final String TAG = GameLoop.class.getSimpleName();

	/**
	 * Guards the setters and getters for the periods, the catch-up limit and the step count.
	 */
	private final Object lock = new Object();
	public volatile boolean running = true;
	/**
	 * Callers set pauseRequested; paused turns true only once the loop thread has actually entered
	 * its idle wait.
	 */
	private volatile boolean pauseRequested = false;
	private volatile boolean paused;
	/**
	 * With the value 2, at most three updates run in one pass before rendering.
	 */
	private int maxCatchUp = 2;
	private float fixedStepFactor = 2f;
	/**
	 * Shared static time source; GameState.waitUntil reads it too, so replacing it changes waiting
	 * for every state.
	 */
	public static Clock clock = new SystemClock();

	private final Smoother updateStats = new ExponentialSmoother();
	private final Smoother sleepStats = new ExponentialSmoother();
	private final Smoother renderStats = new ExponentialSmoother();
	private final Smoother frameStats = new ExponentialSmoother();

	/**
	 * A daemon thread that only sleeps until it is interrupted; the finally block of run
	 * interrupts it when the loop ends.
	 */
	private final Thread timerThread = new Thread(new SleepLoop(this));

	/**
	 * Update and frame periods in nanoseconds with matching per-second counts: the constructor
	 * sets 33,333,333 ns (30 per second) and 16,666,666 ns (60 per second).
	 */
	private volatile long updateNanos;
	private volatile int updatesPerSecond;
	private volatile long frameNanos;
	private volatile int framesPerSecond;

	/**
	 * Number of updates run beyond the first in the latest pass; it is 0 when one update, or none,
	 * was due.
	 */
	private int catchUpSteps;
	private boolean updating;
	private long lastDelta;

	private long lastUpdateDuration;
	private long lastFrameDuration;
	/**
	 * Subtracted from the next deadline to decide when waiting stops.
	 */
	private volatile long sleepThreshold;
	private static double SMOOTHING = 0.01;

	/**
	 * The daemon thread starts as soon as a loop is built, before any subclass constructor body
	 * runs.
	 */
	private GameLoop() {
		super("GameThread");
		timerThread.setDaemon(true);
		timerThread.start();
		timerThread.setName("TimerAccuracyDaemon");
	}

	/**
	 * The byte argument is not read.
	 */
	protected GameLoop(final byte unused) {
		this();

		synchronized (lock) {
			this.updateNanos = 33333333L;
			this.updatesPerSecond = 30;
		}

		synchronized (lock) {
			this.frameNanos = 16666666L;
			this.framesPerSecond = 60;
		}

		// Interval smoothers start at the configured periods and duration smoothers at zero, so
		// early rate readings sit near 60 frames and 30 updates per second.
		updateStats.setValue(0.0);
		updateStats.setRate(SMOOTHING);
		sleepStats.setValue(updateNanos);
		sleepStats.setRate(SMOOTHING);
		renderStats.setValue(0.0);
		renderStats.setRate(SMOOTHING);
		frameStats.setValue(frameNanos);
		frameStats.setRate(SMOOTHING);
	}

	public final void setMaxCatchUp(final int maxSteps) {
		synchronized (lock) {
			maxCatchUp = maxSteps;
		}
	}

	public final int getFramesPerSecond() {
		synchronized (lock) {
			return framesPerSecond;
		}
	}

	public final int getUpdatesPerSecond() {
		synchronized (lock) {
			return updatesPerSecond;
		}
	}

	public final void resetInterpolation() {
		synchronized (lock) {
			fixedStepFactor = Math.round(1E06F);
		}
	}

	public final int getCatchUpSteps() {
		synchronized (lock) {
			return catchUpSteps;
		}
	}

	public final double getUpdateTime() {
		return updateStats.getValue();
	}

	public final double getRenderTime() {
		return renderStats.getValue();
	}

	/**
	 * Converts the smoothed frame interval to frames per second; 16,666,666 ns gives about 60.
	 */
	public final double getFrameRate() {
		return 1E09 / frameStats.getValue();
	}

	/**
	 * Uses the measured gap between update starts; 33,333,333 ns gives about 30.
	 */
	public final double getUpdateRate() {
		return 1E09 / sleepStats.getValue();
	}

	public final void setRunning(final boolean running) {
		this.running = running;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Called repeatedly while paused; each call sleeps 15 ms before the pause flag is checked
	 * again.
	 */
	protected void idle() throws InterruptedException {
		Thread.sleep(15, 0);
	}

	/**
	 * Sleeps at least once, in 1 ms steps, until the clock reaches nanos, so it can pass the
	 * target by up to one sleep step.
	 */
	protected void waitUntil(final long nanos) throws InterruptedException {

		do {
			Thread.sleep(1, 0);
		} while (nanos > clock.nanoTime());
	}

	public final boolean isUpdating() {
		return updating;
	}

	/**
	 * The loop thread notices the request at the top of its next pass, and isPaused reports true
	 * once it has.
	 */
	public final void setPaused(final boolean paused) {
		this.pauseRequested = paused;
	}

	/**
	 * Receives the time since the previous update started, capped at one update period.
	 */
	protected abstract void update(final long lastUpdate);

	/**
	 * Receives a value from 0 to 1: how far the current time has moved from the last due update
	 * toward the next.
	 */
	protected abstract void render(final float interpolation);

	public static void sleepForever() throws InterruptedException {
		Thread.sleep(Long.MAX_VALUE, 0);
	}

	public final long getLastDelta() {
		return lastDelta;
	}

	@Override
	public void run() {
		// All four schedule marks start at the current time, so the first pass both updates and
		// renders straight away.
		long nextUpdate = clock.nanoTime(), lastUpdateStart = nextUpdate, nextFrame = nextUpdate, nextFrameStart = nextFrame;

		try {
			while (running && !interrupted()) {
				if (pauseRequested) {
					paused = true;

					do {
						idle();
					} while (pauseRequested && running);
					// After a pause both deadlines restart at the current time, and the last-start
					// marks are set back by the previous durations, so the next measured intervals
					// leave out the paused time.
					nextUpdate = clock.nanoTime();
					lastUpdateStart = nextUpdate - lastUpdateDuration;
					nextFrame = clock.nanoTime();
					nextFrameStart = nextFrame - lastFrameDuration;

					paused = false;
					continue;
				}

				catchUpSteps = 0;
				int steps = 0;

				// Each step advances the deadline by one fixed period, so the schedule does not
				// depend on how long updates take.
				while (nextUpdate <= clock.nanoTime()) {
					updating = true;
					nextUpdate += updateNanos;

					// The deadline has already advanced, so the step that trips the limit is
					// dropped, not retried. For example, with maxCatchUp 2 and five periods due,
					// three updates run, one is skipped, and one stays due for the next pass.
					if (steps > maxCatchUp) {
						break;
					}

					if (steps > 0) {
						catchUpSteps = steps;
					}

					// Measured from the previous update's start, so the interval also covers the
					// rendering and waiting that came in between.
					lastUpdateDuration = (clock.nanoTime() - lastUpdateStart);
					lastUpdateStart = clock.nanoTime();

					sleepStats.update(lastUpdateDuration);

					// Capping stops a long stall from reaching update as one huge delta;
					// sleepStats has already recorded the uncapped value.
					if (lastUpdateDuration > updateNanos) {
						lastUpdateDuration = updateNanos;
					}

					lastDelta = lastUpdateDuration;
					update(lastUpdateDuration);

					updateStats.update(clock.nanoTime() - lastUpdateStart);
					steps++;
				}

				if (nextFrame <= clock.nanoTime()) {
					// Record previous render execution info
					if (catchUpSteps > 0) {
						// After catch-up the frame schedule restarts from the current time, so
						// missed frames are not rendered back to back.
						nextFrame = clock.nanoTime();
					}

					nextFrame += frameNanos;

					lastFrameDuration = clock.nanoTime() - nextFrameStart;
					nextFrameStart = clock.nanoTime();
					frameStats.update(lastFrameDuration);
					// Example: with updateNanos at 33,333,333 and the next update due in 8,333,333
					// ns, the result is (33,333,333 - 8,333,333) / 33,333,333 = 0.75.
					float interpolation = (float) (clock.nanoTime() + (updateNanos) - nextUpdate) / (updateNanos);

					// After a catch-up break the next update can already be due, which would give
					// more than 1, so the value is clamped.
					if (interpolation < 0) {
						interpolation = 0;
					} else if (interpolation > 1) {
						interpolation = 1;
					}

					render(interpolation);

					renderStats.update(clock.nanoTime() - nextFrameStart);
					// updating stays true from the first update until a frame renders, so it spans
					// the update steps and the render that follows them.
					updating = false;
				}

				clock.nanoTime();

				// Calculate how much longer until the next update to determine if special waiting is necessary
				final long wakeTime = Math.min(nextUpdate, nextFrame) - sleepThreshold;

				// If the wake time has already passed, continue right away
				if (wakeTime <= clock.nanoTime()) {
					continue;
				}

				// Go into ambiguous waiting-loop mode trying to get closer to threshold while minimizing
				// CPU-utilization
				waitUntil(wakeTime);
			}
		} catch (final InterruptedException e) {
			// interrupted: leave the loop
			return;
		} finally {
			// Runs whether the loop ends by the running flag, by interrupt, or by an exception
			// thrown from update or render.
			timerThread.interrupt();
		}
	}
}
