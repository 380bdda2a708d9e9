package com.game.core;

/**
 * Time source in nanoseconds; it can be swapped out, for example for testing.
 */
public interface Clock {
	long nanoTime();
}
