/*
 * First screen. It registers the key states that later screens read, then, on the first update in
 * which the renderer is ready, asks the renderer to load the texture atlases and switches to the
 * menu.
 */
package com.bridario.balloons.screens;

import android.view.KeyEvent;

import com.game.input.KeyButtonState;
import com.game.input.KeyboardInput;
import com.app.render.GameRenderer;
import com.bridario.balloons.GameThread;

public class LoadingScreen extends FrameLoop {

    private static final String TAG = LoadingScreen.class.getSimpleName();
    private long elapsedTime = 0;

    @Override
    protected final void onEnter() {
        // keyBack is read by the back and exit tasks on the menu and game screens; the volume key
        // states are registered here as well.
        KeyboardInput.getInstance().putState("keyBack", new KeyButtonState(KeyEvent.KEYCODE_BACK));
        KeyboardInput.getInstance().putState("volUp", new KeyButtonState(KeyEvent.KEYCODE_VOLUME_UP));
        KeyboardInput.getInstance().putState("volDown", new KeyButtonState(KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    @Override
    protected final void render(float interpolation) {
    }

    @Override
    protected final void update(long deltaNanos) {

        elapsedTime = elapsedTime + deltaNanos;

        if (GameRenderer.getInstance().isReady()) {
            // The atlas load is handed to the renderer as a command that runs in its execute call,
            // and it is submitted before the menu is queued.
            GameRenderer.getInstance().submitCommand(new TextureLoader(this));

            GameThread.getInstance().queueState(new MenuScreen());
            GameThread.getInstance().applyPendingState();
        }

    }


}
