/*
 * Base for registry objects: holds the key that ObjectRegistry assigns, and a flag set when
 * removePending detaches the object.
 */
package com.game.core;

public abstract class NamedObject {

	protected String name;
	protected boolean destroyed = false;

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void markDestroyed() {
		this.destroyed = true;
	}

	@Override
	public String toString() {

		// Returns null until a name has been set.
		return this.name;
	}
}
