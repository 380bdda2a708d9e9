/*
 * Waits until at least three balloons are on the menu and one lies more than 300 from point 100,
 * 60, then taps that point. Each balloon still in use must then move away from it, and the far
 * balloon must get under half of the spawner's strongest push.
 */
package com.bridario.balloons;

import static org.junit.Assert.assertTrue;

import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J3: a new touch on the menu pushes the balloons on screen away from it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTouchTest {

    @Test
    public void touchPushesBalloonsAway() {
        Start.launch();
        Balloon[] far = new Balloon[1];
        Start.waitFor(() -> {
            // Each check starts again, so far[0] holds the last far balloon of the current list,
            // or null.
            far[0] = null;
            for (Balloon balloon : BalloonPool.getInUse().toArray(new Balloon[0])) {
                if (Math.hypot(balloon.hitBox.getCenterX() - 100, balloon.hitBox.getCenterY() - 60) > 300) {
                    far[0] = balloon;
                }
            }
            return BalloonPool.getInUseCount() >= 3 && far[0] != null;
        });
        // The balloons are copied before the tap; some may leave the pool before they are checked.
        List<Balloon> balloons = new ArrayList<Balloon>(BalloonPool.getInUse());

        Player.tap(100, 60);

        // the push falls with distance: a far balloon gets well under the strongest push
        int maxForce = (Integer) Start.read(Start.read(Start.currentScreen(), "balloonSpawner"), "maxForce");
        float farVelX = (Float) Start.read(far[0], "velX"), farVelY = (Float) Start.read(far[0], "velY");
        // Velocity is per update, so times updates per second gives a speed per second to compare
        // with maxForce / 2.
        assertTrue(Math.hypot(farVelX, farVelY) * GameThread.getInstance().getUpdatesPerSecond() < maxForce / 2f);

        for (Balloon balloon : balloons) {
            // Balloons no longer in use are skipped.
            if (BalloonPool.getInUse().contains(balloon)) {
                float dx = balloon.hitBox.getCenterX() - 100, dy = balloon.hitBox.getCenterY() - 60;
                float velX = (Float) Start.read(balloon, "velX"), velY = (Float) Start.read(balloon, "velY");
                // A positive dot product of velocity with the offset from the tap means the
                // balloon moves away from it.
                assertTrue(balloon + " moves away", velX * dx + velY * dy > 0);
            }
        }
    }
}
