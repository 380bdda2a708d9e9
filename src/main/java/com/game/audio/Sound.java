/*
 * Holds one sound's SoundPool sample id, its asset path and the loaded flag that SoundLoadListener
 * sets.
 */
package com.game.audio;

public final class Sound
{
    int     soundId;

    boolean loaded;

    String  path;

    // //////////////////

    public Sound(final int soundId, final String filePath)
    {
        super();

        this.soundId = soundId;
        path = filePath;
    }

    // //////////////////

}
