/*
 * Circle stored as a top-left corner plus a diameter, with the centre cached and kept in step by
 * every setter.
 */
package com.game.geom;

public final class Circle extends Point {
	protected float diameter;
	protected float radius;
	protected float centerX;
	protected float centerY;

	/**
	 * Example: x 10, y 20 and diameter 8 give radius 4 and centre 14, 24.
	 */
	public Circle(final float x, final float y, final float diameter) {
		super(x, y);
		this.diameter = diameter;
		radius = diameter / 2.0f;
		centerX = x + radius;
		centerY = y + radius;
	}

	public final float getCenterX() {
		return centerX;
	}

	@Override
	public final void setX(final float x) {
		super.setX(x);
		this.centerX = x + radius;
	}

	public final float getCenterY() {
		return centerY;
	}

	@Override
	public final void setY(final float y) {
		super.setY(y);
		this.centerY = y + radius;
	}

	public final float getRadius() {
		return radius;
	}

	/**
	 * Moves the corner so that the centre lies one radius in from it; setX then recomputes the
	 * same centre.
	 */
	public final void setCenterX(final float x) {
		this.centerX = x;
		setX(x - radius);
	}

	public final void setCenterY(final float y) {
		this.centerY = y;
		setY(y - radius);
	}

	/**
	 * The top-left stays where it is; the centre follows the new radius.
	 */
	public final void setDiameter(final float diameter) {
		this.diameter = diameter;
		radius = diameter / 2.0f;
		centerX = x + radius;
		centerY = y + radius;
	}
}
