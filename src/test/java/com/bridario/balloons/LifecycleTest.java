/*
 * Pauses and resumes the launched app three times and checks that the game thread pauses, the
 * music stops and no frames are drawn while paused, then that all three come back. It also checks
 * that resuming leaves a never-started player silent, and that stopping and restarting the
 * activity sets the tracker's fields back to their launch values.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;

import com.app.render.GameSurface;
import com.bridario.host.DeviceGLSurfaceView;
import com.bridario.host.Start;
import com.game.audio.SoundManager;
import com.google.a.c.a.am;
import com.google.a.c.a.an;
import com.google.a.c.a.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J9: pause and resume stop and restart the loop, sounds and drawing; start and stop report to analytics. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pauseAndResumeAsOftenAsTheyHappen() throws Exception {
        ActivityController<Main> controller = Start.launch();
        Main main = controller.get();
        p tracker = p.a((Context) main);
        assertEquals(1, tracker.a);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // Start.read reads the screen's "music" field.
        MediaPlayer music = (MediaPlayer) Start.read(Start.currentScreen(), "music");
        Start.waitFor(() -> shadowOf(music).getState() == ShadowMediaPlayer.State.STARTED);
        DeviceGLSurfaceView device = Shadow.extract(GameSurface.getInstance());

        for (int i = 0; i < 3; i++) {
            controller.pause();
            assertTrue(GameThread.getInstance().isPaused());
            assertFalse(music.isPlaying());
            int frames = device.frames;
            // No frame may be drawn during 50 ms of pause.
            Thread.sleep(50);
            assertEquals(frames, device.frames);

            controller.resume();
            // More than five new frames show that drawing runs again, not just one late frame.
            Start.waitFor(() -> device.frames > frames + 5 && !GameThread.getInstance().isPaused() && music.isPlaying());
        }

        // a player that was never started stays silent when the game resumes
        MediaPlayer quiet = SoundManager.getInstance().createMusicPlayer("quiet");
        Start.waitFor(() -> shadowOf(quiet).getState() == ShadowMediaPlayer.State.PREPARED);
        controller.pause();
        controller.resume();
        Start.waitFor(music::isPlaying);
        // Resuming must not start the player that was never playing.
        assertFalse(quiet.isPlaying());

        // Going through stop and restart, beyond pause and resume, sets tracker.a to 0 and then
        // back to 1.
        controller.pause().stop();
        assertEquals(0, tracker.a);
        assertNotNull(tracker.d);
        assertTrue(am.a().used.contains(an.EASY_TRACKER_ACTIVITY_STOP));
        controller.restart().resume();
        assertEquals(1, tracker.a);
        assertNull(tracker.d);
        // After the restart the game thread comes out of pause again.
        Start.waitFor(() -> !GameThread.getInstance().isPaused());
    }
}
