/*
 * Android activity that hosts the game. onCreate builds the OpenGL surface and renderer, picks a
 * frame rate from the display, and starts the game thread paused on a loading screen. Lifecycle
 * callbacks pause and resume the thread, renderer and sound. Key and touch events are passed to
 * the shared input singletons, and shutdown tears everything down and ends the process.
 */
package com.bridario.balloons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.app.render.GameRenderer;
import com.app.render.GameSurface;
import com.game.input.KeyboardInput;
import com.game.input.TouchInput;
import com.game.audio.SoundManager;
import com.google.a.c.a.am;
import com.google.a.c.a.an;
import com.google.a.c.a.r;
import com.google.ads.c_2;
import com.google.ads.d_2;
import com.google.ads.j;
import com.bridario.balloons.screens.LoadingScreen;

import java.util.Timer;

public class Main extends Activity implements c_2{
    
    boolean resumed;    
    public static AudioManager audioManager;	
    public static final String TAG = Main.class.getSimpleName();    
    public static Main getInstance() {
    	return instance;
    }
    private final long frameDelay = 10;
    
    private final boolean useSync = true;
    private static Main instance;
    private GameSurface glView;

    int frameRate;

    /**
     * Stops the loop, releases the surface and destroys the game-thread singleton, then ends the
     * process itself instead of returning to normal activity teardown.
     */
    public final synchronized void shutdown() {

    	gameThread.setRunning(false);
        gameThread = null;
        GameSurface.release();
        GameSurface.getInstance();
        GameThread.destroy();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
    }
    
    // Ad listener callback; only our own interstitial is handled
    @Override
    public final void a(com.google.ads.a_2 ad) {
        if (ad == ads) {
            ads.a.u();
        }
    }

    private j ads;
    // Requests a new interstitial ad
    public final void showInterstitial() {
        d_2 adRequest = new d_2();
        ads.a.a(adRequest);
    }
    
    @Override
    protected void finalize() {
    }
    
    private GameThread gameThread;
    
    @Override
    public synchronized void finish() {
    	GameThread.getInstance().setRunning(false);
    	shutdown();
    	super.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Thread.currentThread().setName("UIThread");
    	super.onCreate(savedInstanceState);
    	ads = new j(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        ads.a.e().o.a(this);
        // instance is published here so that getInstance works for code that runs later in this
        // method and afterwards.
        instance = this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // switch this off to see status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        
        GameSurface.create(this);
        glView = GameSurface.getInstance();
        // Requests an OpenGL ES 1 context. GLSurfaceView requires this to be set before
        // setRenderer.
        glView.setEGLContextClientVersion(1);
        GameRenderer.initialize(this);
        
        
        glView.setRenderer( GameRenderer.getInstance() );
        glView.setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY );

        setContentView(glView);  

        boolean catchUp = false;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float currentRefreshRate = display.getRefreshRate();
        // Example: a 60 Hz display gives a frame rate of 60 with one catch-up step allowed. A 50
        // Hz display falls below 51 and gets 30 with none.
        if (currentRefreshRate > 51) {
        	frameRate = 60;
        	catchUp = true;
        }
        else {
        	frameRate = 30;
        	catchUp = false;
        }
        
        GameThread.create();
        gameThread = GameThread.getInstance();
        gameThread.setView(glView);
        gameThread.setMaxCatchUp(catchUp ? 1 : 0);
        gameThread.resetInterpolation();
        
        gameThread.setState(new LoadingScreen());
        // setDaemon must come before start, because Thread throws once the thread is running. The
        // thread starts and is paused at once, and onResume unpauses it.
        gameThread.setDaemon(true);
        gameThread.setRunning(true);
        gameThread.start();
        gameThread.setPaused(true);
        
        GameRenderer.getInstance().resume();
        
        SoundManager.getInstance().init(this);
        this.setVolumeControlStream( AudioManager.STREAM_MUSIC);    
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
    }
  
    @Override
    protected void onDestroy() {    
        shutdown();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Volume keys adjust the music stream and show the system volume panel; every other key
        // goes to KeyboardInput. Returning true marks every key as handled, so the activity's
        // default key handling does not run.
        switch(keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        	audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        	break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        	break;
        default:
            KeyboardInput.getInstance().onKeyEvent(keyCode, msg);
        }
        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Multiple-key events are consumed and dropped.
        return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {    
        KeyboardInput.getInstance().onKeyEvent(keyCode, msg);
        return true;
    }
    
    @Override
    protected void onPause() {
        // setPaused is retried until isPaused reports true, so the loop is paused before sound and
        // rendering stop.
        while (!gameThread.isPaused())           	
        	gameThread.setPaused(true);
        SoundManager.getInstance().pauseAll();
        GameRenderer.getInstance().pause();  // pauses the rendering view
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            // onPause resets resumed, so the GL view is resumed after every pause.
            glView.onResume();  // this is a GLSurfaceView method, so no conflict with parent onResume
            resumed = true;
        }
        gameThread.setPaused(false);
        SoundManager.getInstance().resumeAll();
    }
           
    @Override
    protected void onStart() {
        super.onStart();
        
        com.google.a.c.a.p.a((Context) this).a(this);
        
        // Forces landscape orientation, and sets it only when the requested orientation differs.
        if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onStop() {
        gameThread.setPaused(true);
        super.onStop();
        // analytics tracker activity-stop bookkeeping
        com.google.a.c.a.p tracker = com.google.a.c.a.p.a((Context) this);
        am.a().a(an.EASY_TRACKER_ACTIVITY_STOP);
        // The value is decremented and then floored at zero. Once it is zero, a task is scheduled
        // on a new timer named waitForActivityStart to run after 1000 ms.
        tracker.a--;
        tracker.a = Math.max(0, tracker.a);
        tracker.b = tracker.c.a();
        if (tracker.a == 0) {
            tracker.a();
            tracker.e = new r(tracker, (byte) 0);
            tracker.d = new Timer("waitForActivityStart");
            tracker.d.schedule(tracker.e, 1000L);
        }
    }    

    @Override
    public boolean onTouchEvent(MotionEvent me) {	    	
    	// Each touch goes to TouchInput, and then the UI thread sleeps frameDelay (10 ms), which
    	// limits how fast touch events are handled. An interrupt only ends the sleep early.
    	TouchInput.getInstance().onTouchEvent(me);
    	if (useSync)
    		try {
				Thread.sleep(frameDelay, 0);
			} catch (InterruptedException e) {}    	
    	return true;
    }       
}
