/*
 * Axis-aligned box stored as its top-left corner and size, with a separate centre Point and a
 * bounding circle. The x, y, width and height setters each refresh the centre, so the centre stays
 * correct as long as changes go through these methods. getPosition returns the rectangle itself
 * rather than a copy.
 */
package com.game.geom;

public class Rectangle extends Point {
	protected float width;
	protected float height;
	/**
	 * getCenter hands out this Point, so a caller that moves it directly shifts the centre without
	 * moving x and y.
	 */
	protected Point center;

	protected float boundingDiameter;
	protected Circle boundingCircle;

	public Rectangle(final float x, final float y, final float width, final float height) {
		super(x, y);
		this.width = width;
		this.height = height;
		final float centerX = x + (width / 2f);
		final float centerY = y + (height / 2f);
		center = new Point(centerX, centerY);
		// The diameter is the box's diagonal; for example, a 3 by 4 box gives 5.
		boundingDiameter = (float) Math.sqrt((this.width * this.width) + (this.height * this.height));
		// The bounding circle is built once here, centred on the box, and no setter in this class
		// moves or resizes it.
		boundingCircle = new Circle(centerX - (boundingDiameter / 2f), centerY - (boundingDiameter / 2f), boundingDiameter);
	}

	public final float getCenterX() {
		return center.getX();
	}

	@Override
	public final void setX(final float x) {
		super.setX(x);
		center.setX(x + (width / 2.0f));
	}

	public final float getCenterY() {
		return center.getY();
	}

	@Override
	public final void setY(final float y) {
		super.setY(y);
		center.setY(y + (height / 2.0f));
	}

	public final float getWidth() {
		return width;
	}

	/**
	 * Sets the centre, then the left edge; setX recomputes the same centre. For example, centre 50
	 * with width 20 gives x 40.
	 */
	public final void setCenterX(final float x) {
		this.center.setX(x);
		setX(x - (width / 2.0f));
	}

	public final void setCenterY(final float y) {
		this.center.setY(y);
		setY(y - (height / 2.0f));
	}

	/**
	 * Goes through setCenterX and setCenterY, so x and y follow; the given Point is only read, not
	 * kept.
	 */
	public final void setCenter(final Point center) {
		setCenterX(center.getX());
		setCenterY(center.getY());
	}

	/**
	 * Keeps the left edge fixed and changes the right edge; for example, x 10 with width 20 gives
	 * centre x 20.
	 */
	public final void setWidth(final float width) {
		this.width = width;
		center.setX(x + (width / 2.0f));
	}

	public final float getHeight() {
		return height;
	}

	/**
	 * Right and bottom are derived from the corner and size, so they follow every setter.
	 */
	public final float getRight() {
		return x + width;
	}

	public final float getLeft() {
		return x;
	}

	public final float getTop() {
		return y;
	}

	public final float getBottom() {
		return y + height;
	}

	public final void setHeight(final float height) {
		this.height = height;
		center.setY(y + (height / 2.0f));
	}

	public final Point getCenter() {
		return center;
	}

	/**
	 * The corner at x, y; the rectangle is that point itself.
	 */
	public final Point getPosition() {
		return this;
	}

	/**
	 * Moves the corner to the given point; the centre follows through setX and setY.
	 */
	public final void setPosition(final Point position) {
		setX(position.getX());
		setY(position.getY());
	}

	@Override
	public String toString() {

		return "x: " + x + " y: " + y + " width: " + width + " height: " + height;
	}
}
