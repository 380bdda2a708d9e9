package com.bridario.host;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the GL device's texture memory: notes which texture name each bitmap is uploaded
 * to, in upload order.
 */
@Implements(GLUtils.class)
public class DeviceGLUtils {

    public static final List<Integer> uploads = new CopyOnWriteArrayList<Integer>();

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        // No pixels upload here, unlike GLUtils.
        uploads.add(DeviceGLES10.boundTexture);
    }
}
