/*
 * Begins the menu's looping background music once the media player has finished preparing.
 */
package com.bridario.balloons.screens;

import android.media.MediaPlayer;

final class MenuMusicListener implements MediaPlayer.OnPreparedListener {

    MenuMusicListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final void onPrepared( MediaPlayer mediaPlayer ) {
        mediaPlayer.start();
    }

    final MenuScreen screen;
}
