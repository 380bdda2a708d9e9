/*
 * Runs the game's audio as a singleton thread: short effects are loaded into one SoundPool, and
 * music goes through MediaPlayers kept by path. playSound queues a Sound by its path, and run
 * takes each queued Sound and hands it to the pool. init must come first, because it supplies the
 * AssetManager that loadSound and createMusicPlayer read, and it starts the play thread. pauseAll
 * and resumeAll act on the pool and the music players together, remembering which players they
 * paused.
 */
package com.game.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressWarnings("deprecation")
public class SoundManager extends Thread
{
    public final static String          TAG                = SoundManager.class.getSimpleName();

    // //////////////////

    private static final SoundManager   instance           = new SoundManager();

    // //////////////////

    private static boolean              ready              = false;
    /**
     * Has no initializer, so the value the constructor stores while the class initializes through
     * instance stays in place.
     */
    private static SoundPool            soundPool;

    /**
     * Set by init; loadSound and createMusicPlayer dereference it, so calling either before init
     * throws NullPointerException.
     */
    private static AssetManager         assets;
    /**
     * Reopened on each createMusicPlayer call and closed there once the player has taken its data
     * source.
     */
    private AssetFileDescriptor         musicFd;

    private static volatile int         loadingCount       = 0;
    /**
     * Raised by SoundLoadListener on each successful load callback.
     */
    static volatile int                 loadedCount        = 0;

    /**
     * Maps asset path to Sound; loading the same path again replaces the entry with a Sound
     * holding the new sample id.
     */
    static LinkedHashMap                sounds             = new LinkedHashMap();

    /**
     * Maps a path key to its MediaPlayer; createMusicPlayer releases any player the key held
     * before.
     */
    private static LinkedHashMap        musicPlayers       = new LinkedHashMap();

    // Players that pauseAll paused, the only ones that resumeAll starts again.
    private static HashSet              pausedPlayers      = new HashSet();

    /**
     * Holds up to 128 pending sounds: playSound's offer returns false rather than block when it is
     * full, and run blocks in take while it is empty.
     */
    ArrayBlockingQueue                  playQueue          = new ArrayBlockingQueue(128);

    // //////////////////

    private boolean                     running;

    // //////////////////

    private SoundManager()
    {
        super();

        // Up to 32 streams can play at once on the music stream type; the last argument is the
        // sample-rate converter quality.
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        // Registered before any load, so no completion callback can arrive without a listener.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    // //////////////////

    public static final SoundManager getInstance()
    {
        return instance;
    }

    // //////////////////

    public static void loadSound(final String soundPath)
    {
        try
        {
            final AssetFileDescriptor soundFd = assets.openFd(soundPath);
            // load returns the sample id at once, and decoding completes later through
            // SoundLoadListener, so the new Sound starts with loaded false.
            final Sound sound = new Sound(soundPool.load(soundFd, 1), soundPath);

            // The pool holds its own copy of the file descriptor.
            soundFd.close();

            sounds.put(soundPath, sound);

            // Counted once the file has opened, so a missing file leaves loadingCount as it was.
            loadingCount++;
        }

        catch (final IOException ioe)
        {
            final String message = "Error opening file: " + soundPath;
        }
    }

    // //////////////////

    public static void pauseAll()
    {
        // autoPause pauses every stream the pool is playing, and autoResume in resumeAll restarts
        // them.
        soundPool.autoPause();

        for (final Iterator i = musicPlayers.values().iterator(); i.hasNext();)
        {
            final MediaPlayer nextPlayer = (MediaPlayer) i.next();

            if (nextPlayer.isPlaying())
            {
                nextPlayer.pause();
                pausedPlayers.add(nextPlayer);
            }
        }
    }

    public static void resumeAll()
    {
        soundPool.autoResume();

        for (final Iterator i = musicPlayers.values().iterator(); i.hasNext();)
        {
            final MediaPlayer nextPlayer = (MediaPlayer) i.next();

            // Players that were stopped, never started or still preparing are left alone.
            if (pausedPlayers.contains(nextPlayer))
            {
                nextPlayer.start();
            }
        }

        // Cleared so that a later resumeAll without another pauseAll starts nothing.
        pausedPlayers.clear();
    }

    // //////////////////

    public final void init(final Activity activity)
    {
        assets = activity.getAssets();

        ready = true;

        running = true;

        // init must run only once, since starting a Thread that has already started throws
        // IllegalThreadStateException.
        start();
    }

    // //////////////////

    public final boolean playSound(final String soundName)
    {
        Sound sound = null;

        // Only unknown paths are rejected; a known sound that is still loading is queued all the
        // same.
        if ((sound = (Sound) sounds.get(soundName)) == null)
        {
            final String message = "Sound not found: " + soundName;
            return false;
        }

        // When 128 sounds are already waiting, this returns false and the sound is not played.
        return playQueue.offer(sound);
    }

    // //////////////////

    public final MediaPlayer createMusicPlayer(final String soundPath) throws IOException
    {
        musicFd = assets.openFd("backgroundMusic.mp3");

        final MediaPlayer mediaPlayer = new MediaPlayer();

        // The offset and length pick out this asset's bytes within the file that the descriptor
        // refers to.
        mediaPlayer.setDataSource(musicFd.getFileDescriptor(), musicFd.getStartOffset(), musicFd.getLength());

        // The player holds its own copy of the file descriptor.
        musicFd.close();

        // The player is returned before it is prepared, and MediaPlayer refuses start until
        // preparation completes.
        mediaPlayer.prepareAsync();

        // A player that this one replaces is no longer used and is released.
        final MediaPlayer replaced = (MediaPlayer) musicPlayers.put(soundPath, mediaPlayer);

        if (replaced != null)
        {
            replaced.release();
        }

        return mediaPlayer;
    }

    // //////////////////

    @Override
    public void run()
    {
        Sound nextSound = null;

        // running is set true by init before start, so the loop is live from its first pass.
        while (running)
        {
            try
            {
                // Plays the sample at left and right volume 1 and priority 1, with no loop and at
                // normal rate.
                soundPool.play((nextSound = (Sound) playQueue.take()).soundId, 1, 1, 1, 0, 1f);
            }

            catch (final InterruptedException ie)
            {
                final String message = "Interrupted while playing file: " + nextSound;
            }
        }
    }

}
