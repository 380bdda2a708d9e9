/*
 * Keeps components keyed by name in insertion order, and runs the update of each enabled one, in
 * that order, on every updateAll call. Another thread may set stopped to end a pass early.
 */
package com.game.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ComponentManager {
	Iterator iterator;
	protected Map components;
	public volatile boolean stopped = false;

	public ComponentManager() {
		components = new LinkedHashMap();
	}

	public final void clear() {
		components.clear();
	}

	public final void removeComponent(String name) {
		components.remove(name);
	}

	/**
	 * Stamps the key onto the component; a repeated name replaces the old entry but keeps that
	 * entry's original place in the order.
	 */
	public final void addComponent(final String name, final Component component) {
		component.name = name;
		components.put(name, component);
	}

	public final void updateAll() {
		iterator = components.values().iterator();
		Component current;

		while (iterator.hasNext()) {
			current = (Component) iterator.next();

			if (stopped) {
				break;
			}

			if (current.enabled) {
				current.update();
			}
		}
		// Resetting the flag means a stop ends only the current pass, and the next updateAll runs
		// normally.
		stopped = false;
	}
}
