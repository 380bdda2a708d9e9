package com.game.core;

/**
 * Game loop that delegates to a static current state, which must be set before the loop runs.
 */
public class StatefulGameLoop extends GameLoop {

	private static GameState currentState = null;
	private static GameState pendingState = null;
	private static GameState previousState = null;

	public StatefulGameLoop() {
		super((byte) 0);
	}

	/*
	 * set the game state. currently just wraps the given state's enter method.
	 */
	public static void setState(final GameState state) {
		/*
		 * update current state pointer
		 */
		currentState = state;

		/*
		 * call state's onEnter lifecycle method
		 */
		state.onEnter();
	}

	/*
	 * Set state to switch to on next tick.
	 */
	public static void queueState(final GameState state) {
		pendingState = state;
	}

	/*
	 * Switches to the queued state, if there is one.
	 */
	public static boolean applyPendingState() {
		// The switch happens on the game thread; the new state gets onEnter and then a zero-delta
		// update before its first render.
		if (pendingState != null) {
			final GameState pushDown = pendingState;

			if (currentState != null) {
				currentState.onExit();
				// Only the most recent state is kept, so there is no deeper history.
				previousState = currentState;
			}

			currentState = pushDown;
			pushDown.onEnter();// warm up
			currentState.update(0);

			pendingState = null;
			return true;
		}

		return false;
	}

	@Override
	protected final void render(final float interpolation) {
		currentState.render(interpolation);
	}

	@Override
	protected final void update(final long lastUpdate) {
		currentState.update(lastUpdate);
	}

	@Override
	protected final void waitUntil(final long nanos) throws InterruptedException {
		currentState.waitUntil(nanos);
	}

	@Override
	protected final void idle() throws InterruptedException {
		// Pausing sleeps through the current state, so the pause poll interval becomes 1 ms rather
		// than 15 ms.
		currentState.idle();
	}
}
