/*
 * Launches Main and checks what start-up leaves in place: a fullscreen window whose content view
 * is the GameSurface, a ready renderer and a live game thread. It also checks that the back and
 * volume keys have states, that each atlas yields a sprite, and that the menu is the current
 * screen.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.render.GameRenderer;
import com.app.render.GameSurface;
import com.app.render.TextureAtlas;
import com.bridario.balloons.screens.MenuScreen;
import com.bridario.host.Start;
import com.game.input.KeyboardInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: Main starts the GL surface, renderer and game thread, loads the atlases and opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsEverythingAndOpensTheMenu() {
        Main main = Start.launch().get();

        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The surface must be the first child of the content frame, where setContentView places a
        // view.
        assertEquals(GameSurface.getInstance(), ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(GameRenderer.getInstance().isReady());
        assertTrue(GameThread.getInstance().isAlive());
        // Each key must already have a state, though no key event has been sent yet.
        for (String key : new String[] { "keyBack", "volUp", "volDown" }) {
            assertNotNull(key, KeyboardInput.getInstance().getState(key));
        }
        // one sprite of each atlas: starter, menu, gameplay, letter, bundle
        for (String sprite : new String[] { "logo", "btnNewGame", "balloon", "letter_0", "txtScore" }) {
            assertNotNull(sprite, TextureAtlas.getInstance().getSprite(sprite));
        }
        assertTrue(Start.currentScreen() instanceof MenuScreen);
    }
}
