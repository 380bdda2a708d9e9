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
        Start.waitFor(() -> BalloonPool.getInUseCount() >= 3);
        List<Balloon> balloons = new ArrayList<Balloon>(BalloonPool.getInUse());

        Player.tap(100, 60);

        for (Balloon balloon : balloons) {
            if (BalloonPool.getInUse().contains(balloon)) {
                float dx = balloon.hitBox.getCenterX() - 100, dy = balloon.hitBox.getCenterY() - 60;
                float velX = (Float) Start.read(balloon, "velX"), velY = (Float) Start.read(balloon, "velY");
                assertTrue(balloon + " moves away", velX * dx + velY * dy > 0);
            }
        }
    }
}
