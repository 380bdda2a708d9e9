/*
 * Body of GameLoop's daemon timer thread: it sleeps repeatedly until interrupted, then ends.
 */
package com.game.core;

final class SleepLoop implements Runnable {
	final GameLoop owner;

	SleepLoop(final GameLoop owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				GameLoop.sleepForever();
			}
		} catch (final InterruptedException e) {
			/* end of daemon */
		}
	}
}
