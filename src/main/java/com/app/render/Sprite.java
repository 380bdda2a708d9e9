/*
 * Abstract base for a quad drawn from one RenderLayer slot, holding its corner positions, texture
 * region, packed color and six slot indices. The layer's slot chain holds setLink and fills in the
 * indices. Sprites sort by depth and then by texture sheet.
 */
package com.app.render;

import com.game.util.ChainNode;
import com.game.core.Composite;
import com.game.geom.Rectangle;

public abstract class Sprite implements Comparable {
	
	public int depth;
	public float x,y;
	protected int color;
	protected Rectangle bounds;
	/**
	 * Filled by RenderLayer.allocateSlot with the vertex numbers of this sprite's slot.
	 */
	protected short[] indices = new short[6];
	Composite composite = null;
	/**
	 * Four x,y pairs in the order uploadVertices writes them, matching region.uvs pair by pair.
	 */
	protected float corners[] = new float[8];
	protected boolean dirty = true;
	protected boolean visible = true;
	protected boolean allocated = false;
	protected boolean onDisplay = false;
	RenderLayer layer;
	public final boolean dynamic;
	protected TextureRegion region;
	int slotIndex = -1;
	ChainNode layerLink;
	ChainNode setLink;
	
	public Sprite(RenderLayer layer, Composite composite){
		this(layer, composite, false );
	}
	
	public Sprite(RenderLayer layer, Composite composite, boolean dynamic){
		this.layer = layer;
		this.composite = composite;
		this.dynamic = dynamic;
		layerLink = new ChainNode(this);
		setLink = new ChainNode(this);
	}
	
	/**
	 * Called by a subclass at the end of its constructor, once its own fields are set.
	 */
	public abstract void setup();
	
	public abstract void update(float offset);
	
	public abstract void draw(float offset);

	@Override
	public int compareTo(Object obj) {
		// This orders higher depth first, then higher textureId first; for example depth 5 against
		// 3 gives -1, and equal depths with textures 4 against 2 give -1. Both regions must be
		// non-null.
		int result = 1;
		Sprite other = (Sprite) obj;
		if(this.depth >= other.depth){
			if(other.depth < this.depth){
				result = -1;
			}else if(other.region.sheet.textureId < this.region.sheet.textureId){
				result = -1;
			}else if(other.region.sheet.textureId <= this.region.sheet.textureId){
				result = 0;
			}
		}
		return result;
	}
	
	@Override
	public String toString(){
		return composite.toString();
	}

}
