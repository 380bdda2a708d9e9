/*
 * Singleton GLSurfaceView.Renderer that fits a letterboxed viewport to the display, owns a camera
 * layer and an on-screen overlay layer, and runs render commands handed over from other threads.
 * Callers use submitCommand, which offers a command to a bounded queue and, for queued commands,
 * blocks on a completion queue. On the GL thread, onDrawFrame drains that queue, posts queued
 * commands to the completion queue, and then calls render. onSurfaceCreated sets fixed GL state
 * and, on its first call, loads atlases and builds the named render layers. initialize must be
 * called with an Activity before getInstance returns a renderer.
 */
package com.app.render;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends SpriteRenderer implements GLSurfaceView.Renderer {

	private static final String LOG_TAG = GameRenderer.class.getSimpleName();
	private static volatile GameRenderer instance;
	private final Context context;
	private final int screenWidth;
	private final int screenHeight;
	private float aspect;
	public final float minAspect = 1.25f;
	public final float maxAspect = 1.8888888f;
	private int glError = 0;
	private volatile boolean ready = false;
	private boolean assetsLoaded = false;
	private RenderCommand currentCommand;
	/**
	 * Both queues hold at most 16 entries; offer on a full queue returns false instead of waiting.
	 */
	ArrayBlockingQueue commandQueue = new ArrayBlockingQueue(16);
	ArrayBlockingQueue completionQueue = new ArrayBlockingQueue(16);
	
	private final Layer cameraView;
	private final Layer osdView;
	
	private ScreenViewport screenViewport;

	private GameRenderer(Context context) {
		super(true);
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels; int width = dm.widthPixels;
		// screenHeight holds the longer side of the display
		if(height <= width){
			height = dm.widthPixels;
			width = dm.heightPixels;
		} 
		screenHeight = height;
		screenWidth = width;
		// Example: a 2400 by 1080 display gives 2400 / 1080 ≈ 2.22, above maxAspect, so the second
		// branch below applies.
		aspect = (float)screenHeight / (float)screenWidth;
		height = screenHeight; width = screenWidth;
		int x = 0; int y = 0;
		// clamp the aspect ratio and center the viewport on the screen
		if(aspect <= minAspect){
			aspect = minAspect;
			height = screenHeight;
			width = (int)((float)screenHeight/aspect);
			// x is the offset along the long side and y the offset along the short side; a 1280 by
			// 1080 display clamps to 1.25, giving width 1280 / 1.25 = 1024 and y = (1080 - 1024) /
			// 2 = 28.
			y = x + ((screenWidth-width)/2);
		}else if(aspect >= maxAspect){
			aspect = maxAspect;
			height = (int)((float)screenWidth*aspect);
			width = screenWidth;
			// For 2400 by 1080, height becomes (int)(1080 * 1.8888888) = 2039 and x = (2400 -
			// 2039) / 2 = 180.
			x = y + ((screenHeight-height)/2);
		}
		
		// The arguments go in the order x, y, height, width, with the long side passed as height.
		screenViewport =  new ScreenViewport(x,y,height,width);
		viewports.add(screenViewport);
		cameraView = new CameraView(screenViewport);
		osdView = new OverlayView(screenViewport);
		
		screenViewport.layers.add(cameraView);
		screenViewport.layers.add(osdView);
		// Sorting uses Layer's natural ordering; the camera is built with 0 and the overlay with 1
		// in their super calls.
		Collections.sort(screenViewport.layers);
		
		namedViews.put("camera", cameraView);
		namedViews.put("osd", osdView);
		
		String viewportInfo = "ScreenViewport: " + screenViewport;
		String cameraInfo = "CameraView: " + cameraView.toString();
		String osdInfo = "OSDView: " + osdView.toString();

	}
	
	public static GameRenderer getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call with a non-null context creates the renderer; later calls do nothing,
	 * and the constructor casts the context to Activity.
	 */
	public static void initialize(Context context) {
		if ((instance == null) && (context != null))
			instance = new GameRenderer(context);
	}

	/**
	 * An I/O failure is rethrown unchecked, so a missing atlas during onSurfaceCreated ends on the
	 * GL thread.
	 */
	public final void loadAtlas(String name) {
		try {
			TextureAtlas.getInstance().loadAtlas(name, context);
		} catch (IOException e) {
			String message = "Error loading atlas: " + name + "\n Closing application...";
			throw new RuntimeException(message, e);
		}
	}
	
	/**
	 * Returns false without waiting if the queue of 16 is full. A queued command blocks the caller
	 * until the GL thread has executed it and posted it to completionQueue; if the caller is
	 * interrupted first, it returns false with its interrupt status kept.
	 */
	public final boolean submitCommand(RenderCommand command){
		// offer never blocks, so a full queue fails at once; only a command with queued set then
		// waits for the GL thread.
		if(commandQueue.offer(command)){
			String message = "Commands-Info: Command: " + command.label + " has been accepted.";
			if(command.queued){
				message = "Commands-Info: Waiting for command: " + command.label + " to finish.";
				try{
					completionQueue.take();
					message = "Commands-Info: Command: " + command.label + " has finished.";
				}catch (InterruptedException e) {
					message = "Commands-Error: Exception while handling command: " + command.label + ": " + e.getMessage();
					Thread.currentThread().interrupt();
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public final boolean isReady(){
		return ready;
	}
	
	public final int getScreenHeight() {
		return screenHeight;
	}
	
	public final int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Both methods go through the GameSurface singleton, which must have been created and not yet
	 * released.
	 */
	public final void pause() {
		GameSurface.getInstance().onPause();
	}

	public final void resume() {
		GameSurface.getInstance().onResume();
	}
	
	@Override
	protected final void onFrameStart() {
		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
	
	@Override
	public final synchronized void onDrawFrame(GL10 gl) {
		// The first frame only sets ready and draws nothing; each later frame reads the GL error
		// flag, runs pending commands, then renders.
		if(ready){
			glError = GLES10.glGetError();
			if(glError != 0){
				String message = "OpenGL error: " + GLU.gluErrorString(glError);
			}
			// The queue is drained completely before rendering, so every accepted command runs
			// before the next render call.
			while(true) {
				// Checking for emptiness before take lets the loop end instead of blocking the GL
				// thread on an empty queue.
				if(commandQueue.isEmpty()){
					break;
				}
				try {
				currentCommand = (RenderCommand) commandQueue.take();
				String message = "Commands-Info: Executing command: " + currentCommand.label;
				currentCommand.execute(this);
				if(currentCommand.queued){
					message = "Commands-Info: Returning command: " + currentCommand.label + " after execution.";
					// Posting the command wakes a caller blocked in submitCommand.
					completionQueue.offer(currentCommand);
				}
				} catch (InterruptedException e) {
					String message = "Commands-Error: Exception while handling command: " + currentCommand.label + ": " + e.getMessage();
				}
			}
			render();
		}else{
			ready = true;
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//Set the background color to black
        GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        //Max texture size
        int[] textureSize = new int[1];
        GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, textureSize, 0);
        String textureInfo = "Max texture size is: " + textureSize[0];
		//Extensions
		String oes = GLES10.glGetString(GL10.GL_EXTENSIONS);
		// glGetString returns the extensions as one space-separated string; this turns it into one
		// name per line.
		oes = oes.replace(" ", "\n");
		String extensionInfo = "Supported OES extensions:\n" + oes;
		//Enable blending
		GLES10.glEnable(GL10.GL_BLEND);
		GLES10.glEnable(GL10.GL_ALPHA_TEST);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		//Disable culling, depth and stencil tests
		GLES10.glDisable(GL10.GL_CULL_FACE);		
		GLES10.glDisable(GL10.GL_DEPTH_TEST);
		GLES10.glDisable(GL10.GL_STENCIL_TEST);		

		TextureAtlas atlas = TextureAtlas.getInstance();
		TextureAtlas.setMipmapHint();
        //Enable client states
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    	GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GL10.GL_TEXTURE_2D);
		// GL_MODULATE multiplies each texel by the vertex color, so a sprite's packed color tints
		// and fades its texture.
		GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		// onSurfaceCreated runs again when the GL context is recreated, which discards textures;
		// after the first run only the atlas textures are reloaded.
		if(assetsLoaded){
			atlas.reloadTextures(context);
		}else{
			loadAtlas("starter");
			loadAtlas("menu");
			loadAtlas("gameplay");
			//Game specific
			RenderLayer projectileLayer = new RenderLayer(8, 512);
			RenderLayer level1 = new RenderLayer(4, 1024,true);
			RenderLayer level2 = new RenderLayer(2, 2048);
			// At capacity 16384 the highest vertex index is 16383 * 4 + 3 = 65535, the largest
			// value a 16-bit unsigned index can hold.
			RenderLayer level3 = new RenderLayer(0, 16384,false);
			layerMap.put("projectileLevel", projectileLayer);
			layerMap.put("playerLevel", level1);
			layerMap.put("background1", level2);
			layerMap.put("background2", level3);
			cameraView.addBatch(projectileLayer);
			cameraView.addBatch(level1);
			cameraView.addBatch(level2);
			cameraView.addBatch(level3);		
			// RenderLayer.compareTo orders layers by ascending depth, so background2 at depth 0
			// comes before projectileLevel at depth 8.
			cameraView.sortBatches();
			RenderLayer osdLayer0 = new RenderLayer(0, 128, true);
			RenderLayer osdLayer1 = new RenderLayer(1, 128, true);
			RenderLayer osdLayer2 = new RenderLayer(2, 128, true);
			layerMap.put("osdLevel0", osdLayer0);
			layerMap.put("osdLevel1", osdLayer1);
			layerMap.put("osdLevel2", osdLayer2);
			osdView.addBatch(osdLayer0);
			osdView.addBatch(osdLayer1);
			osdView.addBatch(osdLayer2);
			osdView.sortBatches();
			assetsLoaded = true;
		}
	}
	
}
