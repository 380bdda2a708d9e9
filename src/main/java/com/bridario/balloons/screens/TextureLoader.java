/*
 * Render command that loads the "letter" and "bundle" texture atlases when the renderer executes
 * it; the loading screen submits it once the renderer is ready.
 */
package com.bridario.balloons.screens;

import com.app.render.GameRenderer;
import com.app.render.RenderCommand;

final class TextureLoader extends RenderCommand {

    TextureLoader(LoadingScreen loadingScreen) {
        super();
        this.loadingScreen = loadingScreen;
    }

    @Override
    public final void execute(GameRenderer gameRenderer) {
        gameRenderer.loadAtlas("letter");
        gameRenderer.loadAtlas("bundle");
    }

    final LoadingScreen loadingScreen;
}
