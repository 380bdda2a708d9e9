/*
 * Objects with a position and a chain node, which ObjectRegistry links into the collision chain.
 */
package com.game.core;

import com.game.geom.Point;
import com.game.util.ChainNode;

public interface Entity extends Comparable {
	Point getPosition();
	ChainNode getNode();
}
