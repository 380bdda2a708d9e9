package com.bridario.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL device behind GLSurfaceView, which Robolectric does not have: a render
 * thread calls the renderer as a device's GL thread does. Once the view is on a window it creates
 * the surface, then draws frames continuously; a pause stops the drawing and loses the context, and the resume after it
 * creates the surface again before drawing on.
 */
@Implements(GLSurfaceView.class)
public class DeviceGLSurfaceView extends ShadowSurfaceView {

    @RealObject
    private GLSurfaceView view;

    private final Object lock = new Object();
    private GLSurfaceView.Renderer renderer;
    private boolean paused;
    private boolean hasContext;
    private boolean drawing;

    /** Frames drawn so far. */
    public volatile int frames;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // A second call starts another thread here; GLSurfaceView throws IllegalStateException
        // instead.
        this.renderer = renderer;
        Thread thread = new Thread(this::drawFrames, "GLThread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The thread draws continuously, the one mode the game asks for.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void onPause() {
        synchronized (lock) {
            paused = true;
            hasContext = false;
            while (drawing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    private void drawFrames() {
        try {
            // the window's surface exists once the view is attached to it
            while (!view.isAttachedToWindow()) {
                Thread.sleep(5);
            }
            while (true) {
                boolean create;
                synchronized (lock) {
                    while (paused) {
                        lock.wait();
                    }
                    create = !hasContext;
                    hasContext = true;
                    drawing = true;
                }
                try {
                    if (create) {
                        // gl and config are null here; GLSurfaceView passes real objects.
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
                    }
                    renderer.onDrawFrame(null);
                    frames++;
                } finally {
                    synchronized (lock) {
                        drawing = false;
                        lock.notifyAll();
                    }
                }
            }
        } catch (InterruptedException e) {
            // the device is gone
        }
    }
}
