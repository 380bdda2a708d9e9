package com.bridario.balloons.scene;

import com.app.render.GameRenderer;
import com.app.render.OverlayView;

/**
 * The backdrop behind everything: the sky image over the whole OSD, as wide as the screen.
 */
public final class Sky extends Placard {

    public Sky(float width) {
        // Fills the osd view's height on osdLevel0, behind the osdLevel2 images.
        super(0f, 0f, width, ((OverlayView) GameRenderer.getInstance().namedViews.get("osd")).getHeight(), "sky", "osdLevel0");
    }
}
