package com.app.render;

import com.game.geom.Rectangle;

import java.util.Collections;
import java.util.LinkedList;

/**
 * This class represents a texture layer
 */
public abstract class Layer implements Comparable {

	Layer(int zOrder) {
		this.zOrder = zOrder;
	}

	/*
	 * List of renderlayers
	 */
	public final LinkedList batches = new LinkedList();
	public abstract Rectangle getClip();
	public abstract void update(float time);
	public abstract void prepare();
	final public void addBatch(RenderLayer batch) {
		batches.add(batch);
		// Links both ways: the batch's views list holds the views it belongs to, which update()
		// reads for clip tests.
		batch.views.add(this);
	}

	int zOrder;

	@Override
	public int compareTo(Object o) {
		Layer layer = (Layer) o;

		if (layer.zOrder < this.zOrder) {
			return 1;
		} else if (layer.zOrder > this.zOrder) {
			return -1;
		} else {
			return 0;
		}
	}

	final public void sortBatches() {
		// Needs every batch entry to be comparable to the others.
		Collections.sort(batches);
	}
}
