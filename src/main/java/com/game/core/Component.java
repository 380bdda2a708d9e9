/*
 * Base for named units that ComponentManager updates in turn while enabled.
 */
package com.game.core;

public abstract class Component {
	String name;
	boolean enabled = true;

	public abstract void update();
}
