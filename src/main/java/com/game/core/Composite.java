/*
 * Marks objects that expose sprites; ObjectRegistry passes them to GameRenderer when they are
 * registered and when they are removed.
 */
package com.game.core;

import com.app.render.Sprite;

public interface Composite {
	public Sprite[] getSprites();
}
