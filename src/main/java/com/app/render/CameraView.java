/*
 * Orthographic camera layer that pans and zooms by blending a start centre and zoom toward a
 * target centre and zoom. update turns the blend fraction into a lower-left origin, symmetric
 * margins and a clip rectangle. prepare then loads the matching projection, so update must run
 * first for a frame to use the new position. getClip hands out the same Rectangle that update
 * keeps changing.
 */
package com.app.render;

import android.opengl.GLES10;
import com.game.geom.Rectangle;

import javax.microedition.khronos.opengles.GL10;

public final class CameraView extends Layer {
	ScreenViewport screen;
	float originX;
	float originY;
	float viewWidth;
	float viewHeight;
	float nearZ;
	float farZ;
	Rectangle bounds;
	volatile float referenceWidth;
	final int index = 1;
	float marginX = 0;
	float marginY = 0;
	float fromX,toX;
	float fromY,toY;
	float fromZoom = 1,zoom = 1,toZoom = 1;
	

	public CameraView (ScreenViewport viewport) {
		super(0);
		screen = viewport;
		originX = 0.0f;
		originY = 0.0f;
		viewWidth = 800f;  
		// Keeps the viewport's proportions at a fixed width of 800 units; for example, a viewport
		// of height 480 and width 800 gives a view height of 480.
		viewHeight = screen.height * viewWidth / screen.width;
		nearZ = 0.0f;
		farZ = -128.0f;
		// The extra unit on each side widens the clip rectangle by one beyond the visible area;
		// update keeps the same +1 when zoom changes it.
		bounds = new Rectangle(originX, originY, viewWidth+1, viewHeight+1);
		referenceWidth = 800f;
		fromZoom = toZoom;
		toZoom = 1.0f;
	}
	
	@Override
	public final void prepare() {
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// The margins trim the view equally from both sides, so a positive margin shows less of
		// the world (zoomed in) and a negative one shows more.
		GLES10.glOrthof(originX + marginX, originX + viewWidth - marginX, originY + marginY, originY + viewHeight - marginY, nearZ, farZ);
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	@Override
	public final void update(float offset) {
		// With start and target equal nothing is recomputed, so the origin stays where the last
		// blend left it; all start and target fields begin at 0, so the camera sits at origin 0,0
		// until a target is set.
		if(fromX != toX || fromY != toY || fromZoom != toZoom){
			// offset is the blend fraction, where 0 gives the start and 1 the target; the result
			// is the view centre, stored in the clip bounds before half the view size is
			// subtracted to reach the lower-left corner.
			originX = fromX + ((toX-fromX)*offset);
			bounds.setCenterX(originX);
			originX -= viewWidth/2;		
			originY = fromY + ((toY-fromY)*offset);	
			bounds.setCenterY(originY);
			originY -= viewHeight/2;	
			zoom = fromZoom + ((toZoom-fromZoom)*offset);
			// Example: viewWidth 800 at zoom 2 gives (800 - 400) / 2 = 200 per side, leaving 400
			// units visible; zoom 1 gives 0.
			marginX = (viewWidth-(viewWidth/zoom))/2;
			marginY = (viewHeight-(viewHeight/zoom))/2;	
			bounds.setWidth(viewWidth - 2 * marginX + 1);
			bounds.setHeight(viewHeight - 2 * marginY + 1);
		}
	}

	@Override
	public final Rectangle getClip() {
		return bounds;
	}
	
	@Override
	public final String toString() {
		return "x: " + (originX + marginX)  + " y: " + (originY + marginY) + " width: " + (viewWidth - marginX) + " height: " + (viewHeight - marginY);
	}

}
