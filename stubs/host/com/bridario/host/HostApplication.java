package com.bridario.host;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device's media decoder: Robolectric's MediaPlayer plays only the data it is
 * told about, so every launch tells it that each asset is playable media, which takes a moment to
 * prepare as it does on a device.
 */
public class HostApplication extends Application {

    static final int DURATION_MS = 1000;
    static final int PREPARATION_MS = 50;

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, PREPARATION_MS));
    }
}
