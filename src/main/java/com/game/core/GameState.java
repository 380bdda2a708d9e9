/*
 * Abstract game screen with enter, update, render and exit hooks, plus default sleep helpers that
 * StatefulGameLoop hands its waiting to.
 */
package com.game.core;

public abstract class GameState {
	/*
	 * lifecycle methods impl by subclasses
	 */
	protected abstract void onEnter();

	protected abstract void render(final float interpolation);

	protected abstract void update(final long delta);

	protected abstract void onExit();

	/*
	 * utility calls for time synchronization.
	 */
	public void waitUntil(final long nanos) throws InterruptedException {

		// Sleeps at least once, in 1 ms steps, until the shared GameLoop clock reaches nanos.
		do {
			Thread.sleep(1);
		} while (nanos > GameLoop.clock.nanoTime());
	}

	/**
	 * A pause polls every 1 ms here, compared with 15 ms in GameLoop's own idle.
	 */
	public void idle() throws InterruptedException {
		Thread.sleep(1);
	}
}
