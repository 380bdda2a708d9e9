package com.app.render;

import java.util.LinkedList;

/**
 * A rectangle of the screen in pixels and the layers drawn into it, in their sorted order.
 */
public final class ScreenViewport {

	/**
	 * Pixels, stored as given; nothing here checks that width or height is positive.
	 */
	final int x, y, width, height;
	final LinkedList layers = new LinkedList();

	ScreenViewport(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public final String toString() {
		return "x: " + x + " y: " + y + " width: " + width + " height: " + height;
	}
}
