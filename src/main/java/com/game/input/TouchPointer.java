/*
 * One touch contact: its ids, start and current positions, and the isNew, ended and stale flags
 * that TouchInput checks before dropping a finished pointer from its map.
 */
package com.game.input;

import com.game.geom.Point;

/**
 * One touch contact. id is unique per down; pointerId is the device's id for the finger, -1 once
 * released.
 */
public final class TouchPointer
{

	int		id					= -1;
	int		pointerId			= -1;

	public boolean				isNew				= true;
	public boolean				ended				= false;
	/**
	 * TouchInput removes an ended pointer only once isNew is false and stale is true.
	 */
	public boolean				stale				= true;

	public Point				position			= new Point(-1.0F, -1.0F);
	public Point				startPosition		= new Point(-1.0F, -1.0F);

	// //////////////////////////////////////////////

	public TouchPointer(final int pointerId, final int id, final Point position)
	{
		this.pointerId = pointerId;
		this.id = id;
		startPosition = position;
		// Both fields point to the same Point object until position is replaced.
		this.position = position;
	}

	// //////////////////////////////////////////////

	public final void release()
	{
		ended = true;
		pointerId = -1;
	}

	@Override
	public final String toString()
	{
		return "keyCode: " + id + " isNew() = " + isNew
				+ " x: " + position.getX()
				+ " y: " + position.getY();
	}
}
