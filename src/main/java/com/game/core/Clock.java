/*
 * Supplies nanosecond time readings, plus conversion constants, for the game loop's scheduling.
 */
package com.game.core;

public interface Clock {
	long NANOS_PER_SECOND = 1000000000L;
	long NANOS_PER_MS = 1000000L;

	long nanoTime();
}
