/*
 * Handles SoundPool load callbacks for SoundManager. It scans SoundManager's shared map for the
 * Sound whose pool sample id matches the callback and sets that Sound's loaded flag from the
 * status. Each success is counted in SoundManager.loadedCount, and any thread waiting on this
 * listener's monitor is woken.
 */
package com.game.audio;

import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;

import java.util.Iterator;

final class SoundLoadListener implements OnLoadCompleteListener
{
    final SoundManager manager;

    SoundLoadListener(final SoundManager manager)
    {
        this.manager = manager;
    }

    // //////////

    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status)
    {
        // A thread waiting on this listener must hold this same monitor, as Object.wait requires,
        // to be woken by the notifyAll below.
        synchronized (this)
        {
            for (final Iterator i = SoundManager.sounds.values().iterator(); i.hasNext();)
            {
                final Sound nextSound = (Sound) i.next();

                // Matches by pool sample id; only a load with status 0 succeeded.
                if (nextSound.soundId == sampleId)
                {
                    nextSound.loaded = status == 0;

                    if (nextSound.loaded)
                    {
                        SoundManager.loadedCount += 1;
                    }

                    // Wakes waiters on a failed load too, so they see loaded as false instead of
                    // waiting on.
                    notifyAll();
                    break;
                }
            }
        }
    }
}
