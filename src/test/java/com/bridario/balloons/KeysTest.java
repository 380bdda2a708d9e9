/*
 * Checks that volume keys change the music stream volume by one step each and are not recorded in
 * the keyboard state, and that the back key, held during a round, takes the game to the menu and
 * is seen as up afterwards.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.bridario.balloons.screens.MenuScreen;
import com.bridario.host.Start;
import com.game.input.KeyboardInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: volume keys set the music volume; other keys reach the game's key states. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    @Test
    public void volumeKeysChangeMusicVolumeOtherKeysReachTheGame() {
        Main main = Start.launch().get();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Starting from a known volume of 5 makes each step checkable; flag 0 shows no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // One volume-up step: 5 becomes 6.
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(KeyboardInput.getInstance().isKeyDown(KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Two volume-down steps from 6 give 4, one below the start.
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // during a round, where the keyBack state takes the game back to the menu
        Player.openRound();
        Player.holdKey(KeyEvent.KEYCODE_BACK, () -> Start.currentScreen() instanceof MenuScreen);
        // Once the hold is over, the back key reads as up again.
        assertFalse(KeyboardInput.getInstance().isKeyDown(KeyEvent.KEYCODE_BACK));
    }
}
