/*
 * Default Clock, reading the JVM's monotonic System.nanoTime.
 */
package com.game.core;

public final class SystemClock implements Clock {
	@Override
	public final long nanoTime() {

		return System.nanoTime();
	}
}
