/*
 * Static registry that maps names to objects and fans each object out by type: updatables are
 * ticked, composites go to the renderer, and entities join the collision chain. Removal is
 * deferred: objects are first queued into pendingRemoval, and removePending later detaches them
 * from every structure. Queueing touches only pendingRemoval, so it can be called while tickAll
 * iterates. The singleton instance carries no state; all the data is static.
 */
package com.game.core;

import com.game.geom.Collisions;
import com.app.render.GameRenderer;
import com.game.util.ChainNode;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ObjectRegistry {

	private static ObjectRegistry instance = new ObjectRegistry();

	/**
	 * Key to object, in registration order.
	 */
	final static Map registry = new LinkedHashMap();
	/**
	 * Holds each registered Updatable once, in the order it was first added.
	 */
	final static Set updatables = new LinkedHashSet();

	/**
	 * A set, so queueing the same object twice still removes it once.
	 */
	final static Set pendingRemoval;
	final static Set pendingAdd;
	/**
	 * Count from the latest removePending call.
	 */
	static int removedCount;

	static {
		pendingRemoval = new LinkedHashSet();
		pendingAdd = new LinkedHashSet();
	}

	private ObjectRegistry() {
		/* utility class */
	}

	public static ObjectRegistry getInstance() {

		return instance;
	}

	/**
	 * Does not check registration; an unregistered object is still detached from everything when
	 * removePending runs.
	 */
	public static void queueRemoval(final NamedObject object) {
		ObjectRegistry.pendingRemoval.add(object);
	}

	public static void queueRemovalByName(final String key) {
		// An unknown key queues nothing.
		final NamedObject object = (NamedObject) registry.get(key);
		if (object != null) {
			ObjectRegistry.pendingRemoval.add(object);
		}
	}

	/**
	 * Names the object after its key, then adds it to every structure whose type it matches; one
	 * object can be in several.
	 */
	public static void register(final String key, final NamedObject object) {
		// A null key is rejected before anything changes.
		if (key == null) {
			throw new NullPointerException();
		}

		object.setName(key);
		// Reusing a key replaces the old map entry; the old object is queued for removal from the
		// update set, the renderer and the collision chain.
		final NamedObject replaced = (NamedObject) ObjectRegistry.registry.put(key, object);
		// Registering the same object again under the same key does not queue it for removal.
		if (replaced != null && replaced != object) {
			ObjectRegistry.pendingRemoval.add(replaced);
		}

		if (object instanceof Updatable) {
			ObjectRegistry.updatables.add((Updatable) object);
		}

		if (object instanceof Composite) {
			GameRenderer.getInstance().addDrawables((Composite) object);
		}

		if (object instanceof Entity) {
			final ChainNode node = ((Entity) object).getNode();
			Collisions.sortedChain.addFirst(node);
		}
	}

	public static void queueRemovalOfAll() {
		final Iterator iterator = ObjectRegistry.pendingRemoval.iterator();

		while (iterator.hasNext()) {
			final String message = "Removed Object: " + ((NamedObject) iterator.next()).getName();
		}

		// Queues every registered object; nothing is detached until removePending runs.
		ObjectRegistry.pendingRemoval.addAll(registry.values());
	}

	/**
	 * Calls update on each Updatable in insertion order. register and removePending must not run
	 * from inside an update, since they change this set while it is being iterated.
	 */
	public static void tickAll() {
		final Iterator iterator = ObjectRegistry.updatables.iterator();

		while (iterator.hasNext()) {
			((Updatable) iterator.next()).update();
		}
	}

	/**
	 * Marks each queued object destroyed and detaches it from the registry, the update set, the
	 * renderer and the collision chain. It returns how many objects were handled, and the queue is
	 * empty afterwards.
	 */
	public static int removePending() {
		ObjectRegistry.removedCount = 0;
		final Iterator iterator = ObjectRegistry.pendingRemoval.iterator();

		while (iterator.hasNext()) {
			final NamedObject object = (NamedObject) iterator.next();
			object.markDestroyed();

			// Only the object's own entry goes; a newer object under the same name stays.
			ObjectRegistry.registry.remove(object.getName(), object);
			ObjectRegistry.updatables.remove(object);

			if (object instanceof Composite) {
				GameRenderer.getInstance().removeDrawables((Composite) object);
			}

			if (object instanceof Entity) {
				Collisions.sortedChain.remove(((Entity) object).getNode());

			}

			// Removing through the iterator empties the queue as it goes without breaking the
			// iteration.
			iterator.remove();
			ObjectRegistry.removedCount++;
		}

		return ObjectRegistry.removedCount;
	}
}
