package com.bridario.host;

import android.opengl.GLES11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL device's OpenGL ES 1.1 calls: buffers get fresh names.
 */
@Implements(GLES11.class)
public class DeviceGLES11 extends DeviceGLES10 {

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) {
            buffers[offset + i] = names.incrementAndGet();
        }
    }
}
