package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.render.GameRenderer;
import com.app.render.RenderLayer;
import com.app.render.Sprite;
import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.host.Start;
import com.game.core.Composite;
import com.game.util.LinkedChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: each frame the renderer holds slots for the shown sprites only and counts what it drew. */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {

    /**
     * Number of slots the renderer's layer holds.
     */
    static int slots(String layer) {
        RenderLayer batch = GameRenderer.getInstance().layerMap.get(layer);
        return ((LinkedChain) Start.read(batch, "slots")).size();
    }

    /**
     * A sprite counts as shown while it is allocated.
     */
    static boolean shown(Sprite sprite) {
        return (Boolean) Start.read(sprite, "allocated");
    }

    /** Holds the game loop after its last frame and lets the renderer draw that frame. */
    static void holdLoop() throws InterruptedException {
        GameThread.getInstance().setPaused(true);
        Start.waitFor(GameThread.getInstance()::isPaused);
        Thread.sleep(100);
    }

    @Test
    public void slotsAndSpriteCountFollowTheScreen() throws Exception {
        Start.launch();
        Start.waitFor(() -> BalloonPool.getInUseCount() > 3);
        holdLoop();
        int balloons = 0;
        // Only balloons whose first sprite is shown have a slot in osdLevel1.
        for (Object each : Start.registeredObjects().values()) {
            if (each instanceof Balloon && shown(((Balloon) each).getSprites()[0])) {
                balloons++;
            }
        }
        // sky; logo, studio logo, two bubbles and the 11 glyphs of "BEST SCORE: 0"
        assertEquals(1, slots("osdLevel0"));
        assertEquals(balloons, slots("osdLevel1"));
        assertEquals(15, slots("osdLevel2"));
        // The sprite count is one sky, one per shown balloon and the fifteen menu sprites.
        assertEquals(1 + balloons + 15, GameRenderer.getInstance().getLastSpriteCount());
        Sprite logo = ((Composite) Start.registeredObjects().get("Logo")).getSprites()[0];

        // Unpaused first, since openRound waits for the game to take the tap.
        GameThread.getInstance().setPaused(false);
        Player.openRound();
        holdLoop();
        // The menu logo loses its slot once the round is open.
        assertFalse(shown(logo));
        // score and time labels, two digits of seconds left and the score "0"
        assertEquals(5, slots("osdLevel2"));
        // One sky, the balloons still in osdLevel1 and the five round sprites.
        assertEquals(1 + slots("osdLevel1") + 5, GameRenderer.getInstance().getLastSpriteCount());
    }
}
