/*
 * Static collision helpers: overlap tests for a circle against a rectangle and for two rectangles,
 * point-in-shape tests, and the shared chain that ObjectRegistry fills with entity nodes.
 */
package com.game.geom;

import com.game.util.ChainNode;
import com.game.util.SortedChain;
import com.game.util.ValueSequence;

public class Collisions {
	private static final String TAG = Collisions.class.getSimpleName();
	public static float cellSize = 130.0f;
	public static final ValueSequence sequence = new ValueSequence();
	public static final SortedChain sortedChain = new SortedChain();

	static Point scratchA = new Point(0.0f, 0.0f);
	static Point scratchB = new Point(0.0f, 0.0f);
	static Point scratchC = new Point(0.0f, 0.0f);

	/**
	 * Works on the distances between the two centres, folded into one quadrant. Too far on either
	 * axis means no overlap, within the half-width or half-height means overlap, and otherwise the
	 * corner distance decides.
	 */
	public static boolean overlaps(final Circle circle, final Rectangle rect) {
		boolean result = false;
		final float overlapX, overlapY;
		overlapX = Math.abs(circle.centerX - rect.getCenterX());
		overlapY = Math.abs(circle.centerY - rect.getCenterY());

		if (!(overlapX > (rect.width / 2.0f) + circle.radius)) {
			if (!(overlapY > (rect.height / 2.0f) + circle.radius)) {
				if (overlapX <= rect.width / 2.0f) {
					result = true;
				} else if (overlapY <= rect.height / 2.0f) {
					result = true;
				} else {
					// distance from the nearest rectangle corner
					final float x = overlapX - rect.width / 2.0f;
					final float y = overlapY - rect.height / 2.0f;
					// Example: a 10 by 10 box at 0, 0 and a circle of radius 2 centred at 11.5,
					// 11.5 give corner offsets of 1.5 each; 4.5 is over 4, so there is no overlap.
					result = (x * x + y * y <= (circle.radius * circle.radius));
				}
			}
		}
		return result;
	}

	/**
	 * Uses a strict less-than, so a point exactly on the edge is outside, unlike the rectangle
	 * test, which counts its edges as inside.
	 */
	public static boolean contains(final Point point, final Circle circle) {
		final float distanceX = circle.getCenterX() - point.getX();
		final float distanceY = circle.getCenterY() - point.getY();
		final float hDist = (distanceX * distanceX) + (distanceY * distanceY);
		return hDist < circle.getRadius() * circle.getRadius();
	}

	public static boolean contains(final Point point, final Rectangle rect) {
		return (point.getX() >= rect.getX()) && (point.getX() <= rect.getRight()) && (point.getY() >= rect.getY()) && (point.getY() <= rect.getBottom());
	}

	/**
	 * Keeps a moved node in its place in sortedChain.
	 */
	public static final class Resolver {
		public static boolean resolve(final ChainNode node) {
			return sortedChain.reposition(node);
		}
	}

	/**
	 * Rectangles whose edges only touch count as overlapping, since all four comparisons allow
	 * equality; top is the smaller y.
	 */
	public static boolean overlaps(final Rectangle a, final Rectangle b) {
		return (a.getLeft() <= b.getRight()) && (a.getRight() >= b.getLeft()) && (a.getTop() <= b.getBottom()) && (a.getBottom() >= b.getTop());
	}

}
