package com.app.render;

/**
 * A numbered command that is executed against the renderer
 */
public abstract class RenderCommand {	

	String label;
	boolean queued = false;
	
	/**
	 * Each new command takes the next number from a static counter that is not synchronized; the
	 * first is "Command #1".
	 */
	public RenderCommand() {
		commandCount++;
		label = "Command #"+commandCount;
		queued = true;
	}
	
	/* ------------------------------------------------------------ */

	private static int commandCount = 0;

	/*
	 * Executes this command on the given renderer
	 */
	public abstract void execute(final GameRenderer renderer);
}
