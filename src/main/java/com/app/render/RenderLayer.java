/*
 * A fixed-capacity sprite batch backed by one GL vertex buffer object and one GL index buffer
 * object. Each sprite takes a numbered slot from a free stack. allocateSlot assigns that slot's
 * six indices to the sprite and writes its four vertices into the slot's 80-byte range, and
 * release returns the slot for reuse. Layers compare by depth, so a collection of them can be
 * sorted into draw order.
 */
package com.app.render;

import android.opengl.GLES11;
import android.opengl.GLException;

import com.game.util.SortedChain;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public final class RenderLayer implements Comparable {
		
	int depth;
	int capacity;
	int vertexBufferId;
	int indexBufferId;
    final boolean dynamic;
	final ByteBuffer vertexBuffer;
	final ShortBuffer indexBuffer;
	final SortedChain slots = new SortedChain();
	final Set hiddenSprites = new HashSet();
	final Set dirtySprites = new HashSet();
	final Set pendingSprites = new HashSet();
	/** Whether the last rebuild drew the slots from more than one texture sheet. */
	boolean mixedTextures;
	/**
	 * Starts as slots 0 to capacity-1 in order; allocateSlot pops from the head and release pushes
	 * onto it, so the most recently freed slot is reused first.
	 */
	final Deque freeSlots = new ArrayDeque();
	LinkedList views = new LinkedList();
	
	public RenderLayer(int depth, int capacity){
		this(depth, capacity, false);
	}
	
	public RenderLayer(int depth, int capacity, boolean dynamic){
		this.dynamic = dynamic;
		this.depth = depth;
		this.capacity = capacity;
		for (int slot = 0; slot < capacity ; slot++){
			freeSlots.addLast(slot);
		}
		// 4 vertices of 20 bytes per sprite
		vertexBuffer = ByteBuffer.allocateDirect(capacity * 80);
        vertexBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) vertexBuffer).position(0);
		// Six 2-byte indices per sprite, for two triangles.
		indexBuffer = ByteBuffer.allocateDirect(capacity * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		((Buffer) indexBuffer).position(0);
		int[] buffers = new int[2];
		GLES11.glGenBuffers(2, buffers, 0);
		vertexBufferId = buffers[0];
		indexBufferId = buffers[1];
		// glGenBuffers reports failure with an id of 0, which no buffer object uses.
		if (indexBufferId == 0 || vertexBufferId == 0)
            throw new GLException(GLES11.GL_INVALID_OPERATION, "Could assign buffer ids.");
		// These calls need a current GL context, so a layer must be built on the GL thread. The
		// empty upload only reserves the full size on the GPU, and the dynamic flag just picks the
		// usage hint.
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertexBufferId);
		if(dynamic){
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER,capacity * 80,vertexBuffer,GLES11.GL_DYNAMIC_DRAW);
		}else{
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, capacity * 80,vertexBuffer, GLES11.GL_STATIC_DRAW);
		}
		GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, capacity * 6 * 2, indexBuffer, GLES11.GL_DYNAMIC_DRAW);
	}

	public final void release(Sprite sprite){
		// Only a sprite whose link is in the slot chain frees its slot; otherwise the sprite keeps
		// its slot index.
		if(slots.remove(sprite.setLink)){
			freeSlots.push(sprite.slotIndex);
			sprite.slotIndex = -1;
			sprite.allocated = false;
		}else{
			String message = "Unsuccessful attempt to remove element: " + sprite;
		}
	}
	
	public final void allocateSlot(Sprite sprite){
		// pop throws NoSuchElementException once all capacity slots are taken.
		sprite.slotIndex = (Integer)freeSlots.pop();
		// Each quad's corners 0 to 3 form triangles (0,1,3) and (3,1,2); slot 5 gives 20, 21, 23,
		// 23, 21, 22.
		sprite.indices[0] = (short) (sprite.slotIndex * 4 + 0);
		sprite.indices[1] = (short) (sprite.slotIndex * 4 + 1);
		sprite.indices[2] = (short) (sprite.slotIndex * 4 + 3);
		sprite.indices[3] = (short) (sprite.slotIndex * 4 + 3);
		sprite.indices[4] = (short) (sprite.slotIndex * 4 + 1);
		sprite.indices[5] = (short) (sprite.slotIndex * 4 + 2);
		slots.addFirst(sprite.setLink);
		sprite.allocated = true;
		uploadVertices(sprite);
	}
	
	public final void uploadVertices(Sprite sprite){
		// A slot index of -1 marks an unallocated sprite, and nothing is written for it.
		if(sprite.slotIndex == -1){
			sprite.toString();
			String message = "Invalid id while updating! (" + sprite.slotIndex + ") dirty: " + sprite.dirty + " onDisplay: " + sprite.onDisplay + " visible: " + sprite.visible + " exs: " + sprite.setLink.getOwner();
			return;
		}
			((Buffer) vertexBuffer).limit((sprite.slotIndex + 1) * 80);
			((Buffer) vertexBuffer).position(sprite.slotIndex * 80);
			// Each vertex is x, y, u, v as floats followed by the packed color as an int, making
			// 20 bytes.
			vertexBuffer.putFloat(sprite.corners[0]);
			vertexBuffer.putFloat(sprite.corners[1]);
			vertexBuffer.putFloat(sprite.region.uvs[0]);
			vertexBuffer.putFloat(sprite.region.uvs[1]);
			vertexBuffer.putInt(sprite.color);
			vertexBuffer.putFloat(sprite.corners[2]);
			vertexBuffer.putFloat(sprite.corners[3]);
			vertexBuffer.putFloat(sprite.region.uvs[2]);
			vertexBuffer.putFloat(sprite.region.uvs[3]);
			vertexBuffer.putInt(sprite.color);
			vertexBuffer.putFloat(sprite.corners[4]);
			vertexBuffer.putFloat(sprite.corners[5]);
			vertexBuffer.putFloat(sprite.region.uvs[4]);
			vertexBuffer.putFloat(sprite.region.uvs[5]);
			vertexBuffer.putInt(sprite.color);
			vertexBuffer.putFloat(sprite.corners[6]);
			vertexBuffer.putFloat(sprite.corners[7]);
			vertexBuffer.putFloat(sprite.region.uvs[6]);
			vertexBuffer.putFloat(sprite.region.uvs[7]);
			vertexBuffer.putInt(sprite.color);
			((Buffer) vertexBuffer).limit((sprite.slotIndex + 1) * 80);
			((Buffer) vertexBuffer).position(sprite.slotIndex * 80);
			GLES11.glBufferSubData(GLES11.GL_ARRAY_BUFFER, sprite.slotIndex * 80, 80, vertexBuffer);
	}

	@Override
	public final int compareTo(Object obj) {
		RenderLayer other = (RenderLayer) obj;
		// Lower depth sorts first and equal depths compare as 0.
		if(other.depth < this.depth){
			return 1;
		}else if(other.depth > this.depth){
			return -1;
		}
		return 0;
	}
	
}
