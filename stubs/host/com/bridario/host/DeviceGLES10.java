package com.bridario.host;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the GL device's OpenGL ES 1.0 calls, which do nothing under Robolectric: it hands
 * out fresh names, answers the queries the renderer makes and keeps the bound texture.
 */
@Implements(GLES10.class)
public class DeviceGLES10 {

    static final AtomicInteger names = new AtomicInteger();
    static volatile int boundTexture;

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = names.incrementAndGet();
        }
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        boundTexture = texture;
    }

    @Implementation
    protected static String glGetString(int name) {
        return "stand-in device";
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        // Other queries leave params untouched here; real GL fills them.
        if (pname == GLES10.GL_MAX_TEXTURE_SIZE) {
            params[offset] = 2048;
        }
    }
}
