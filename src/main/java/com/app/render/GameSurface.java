/*
 * Keeps a single GLSurfaceView in a static field: create replaces it, release clears it, and
 * getInstance returns null outside that span. requestFitSystemWindows passes through only on API
 * 17 and later.
 */
package com.app.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;

public final class GameSurface extends GLSurfaceView{

	private static GameSurface instance; 
	
	@SuppressLint("NewApi")
	private GameSurface(Context context){
		super(context);
	}
	
	public static void release(){
		instance = null;
	}
	
	public static void create(Context context){
		instance = new GameSurface(context);
	}
	
	public static GameSurface getInstance(){
		return instance;
	}

	@SuppressLint("NewApi")
	@Override
	public final void requestFitSystemWindows(){
		if(Build.VERSION.SDK_INT>=17){
			super.requestFitSystemWindows();
		}
	}

}
