/*
 * Pauses the game loop so only the test touches the balloon pool, then checks the pool's lending
 * rules and the spawner's limit and placement. The pool holds 128 balloons: a double release still
 * leaves 128 available, draining ends with acquire returning null, and populate does not refill a
 * drained pool. After releasing all, six spawn calls with a limit of three leave three balloons.
 * Each starts outside the 470 by 320 field and moves toward its centre.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.host.Start;
import com.game.geom.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolAndSpawnerTest {

    @Test
    public void poolLendsEachBalloonOnceAndSpawnerPlacesThemAtTheEdges() throws Exception {
        Start.launch();
        GameThread.getInstance().setPaused(true);
        Start.waitFor(GameThread.getInstance()::isPaused);
        BalloonPool pool = BalloonPool.getInstance();

        pool.releaseAll();
        assertEquals(0, BalloonPool.getInUseCount());
        Balloon balloon = pool.acquire();
        assertTrue(BalloonPool.getInUse().contains(balloon));
        BalloonPool.release(balloon);
        BalloonPool.release(balloon);
        assertEquals("a second release adds nothing", 128, BalloonPool.getAvailable().size());
        while (pool.acquire() != null) {
            // drain the pool
        }
        assertEquals(128, BalloonPool.getInUseCount());
        pool.populate(5);
        assertEquals("the pool is filled once", 0, BalloonPool.getAvailable().size());

        pool.releaseAll();
        BalloonSpawner spawner = new BalloonSpawner(new Rectangle(0, 0, 470, 320), 3, 100, 50, 320, 60, 80);
        for (int i = 0; i < 6; i++) {
            spawner.spawn();
            Thread.sleep(110);
        }
        assertEquals("no more than the spawner's limit", 3, BalloonPool.getInUseCount());
        for (Balloon spawned : BalloonPool.getInUse()) {
            float x = spawned.hitBox.getCenterX(), y = spawned.hitBox.getCenterY();
            assertTrue("starts outside", x < 0 || x > 470 || y < 0 || y > 320);
            float velX = (Float) Start.read(spawned, "velX"), velY = (Float) Start.read(spawned, "velY");
            // Velocity dotted with the offset to the centre (235, 160) is positive when heading
            // inward. A balloon at (-10, 160) with velX 2 and velY 0 gives 2 * 245 = 490.
            assertTrue("heads inward", velX * (235 - x) + velY * (160 - y) > 0);
        }
    }
}
