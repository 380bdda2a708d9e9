/*
 * Registered objects of this type are updated once per ObjectRegistry.tickAll call.
 */
package com.game.core;

public interface Updatable {

	void update();
}
