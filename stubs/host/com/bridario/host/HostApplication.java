package com.bridario.host;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device's media decoder: Robolectric's MediaPlayer plays only the data it is
 * told about, so every launch tells it that each asset is playable media.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }
}
