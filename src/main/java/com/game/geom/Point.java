/*
 * Mutable 2D position; subclasses override the setters to keep derived fields such as centres in
 * step.
 */
package com.game.geom;

public class Point {
	protected float x, y;

	public Point(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return x;
	}

	public void setX(final float x) {
		this.x = x;
	}

	public final float getY() {
		return y;
	}

	public void setY(final float y) {
		this.y = y;
	}

	@Override
	public String toString() {

		return "x: " + x + " y: " + y;
	}
}
