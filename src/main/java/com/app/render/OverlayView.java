/*
 * Fixed screen-space layer whose projection maps GL units one-to-one over the viewport's width and
 * height, starting at the origin and never moving with the camera; update does nothing and getClip
 * returns null.
 */
package com.app.render;

import android.opengl.GLES10;
import com.game.geom.Rectangle;

import javax.microedition.khronos.opengles.GL10;

public final class OverlayView extends Layer {

	float originX = 0;
	float originY = 0;
	public float width,height;
	float nearZ;
	float farZ;
	
	public OverlayView(ScreenViewport viewport){
		super(1);
		// The size is copied once at construction, so this layer does not see later changes to the
		// viewport.
		width = viewport.width;
		height = viewport.height;
		nearZ = 0.0f;
		farZ = -128.0f;
	}
	
	@Override
	public final void prepare() {
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// Unlike the camera, no margins or origin shifts apply; the visible area is always 0 to
		// width by 0 to height.
		GLES10.glOrthof(originX, width, originY, height, nearZ, farZ);
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	@Override
	public final void update(float offset) {
		
	}
	
	@Override
	public final Rectangle getClip() {
		return null;
	}
	
	public final float getWidth(){
		return this.width;
	}
	
	public final float getHeight(){
		return this.height;
	}
	
	@Override
	public final String toString(){
		return String.format("View: x:%f y:%f w: %f h:%f" , originX, originY, width, height);
	}

}
