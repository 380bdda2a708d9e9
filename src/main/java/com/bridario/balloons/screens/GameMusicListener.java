/*
 * Starts the game's background music as soon as the media player reports that it is prepared.
 */
package com.bridario.balloons.screens;

import android.media.MediaPlayer;

final class GameMusicListener implements MediaPlayer.OnPreparedListener {

    GameMusicListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onPrepared( MediaPlayer mediaPlayer ) {
        mediaPlayer.start();
    }

    final GameScreen screen;
}
