/*
 * Keeps balloons entering the play area from random edges and steers the ones in use relative to a
 * target point. spawn takes balloons from the shared BalloonPool at a fixed nanosecond interval,
 * up to maxBalloons, and resetBalloon gives each one a random look, speed, spin, edge and heading.
 * updateTargets turns every in-use balloon to move straight away from the target, and faster the
 * closer it is. deactivateAll rerolls and hides the balloons waiting in the pool. The dx, dy,
 * dist, force and speedScale fields are scratch values that each call overwrites.
 */
package com.bridario.balloons;

import com.game.geom.Point;
import com.game.geom.Rectangle;
import com.bridario.balloons.scene.Balloon;
import com.bridario.balloons.scene.BalloonPool;

import java.util.ArrayDeque;
import java.util.Random;

public class BalloonSpawner{
    private static final String TAG = BalloonSpawner.class.getSimpleName();
    /**
     * Clock reading in nanoseconds from the last spawn round that passed the checks in spawn.
     */
    long lastSpawnTime;
    
    Balloon currentBalloon;
    Random random = new Random();
    int capacity = 128;
    
    /**
     * Nanoseconds between spawn rounds; the constructor replaces this with 100,000,000, which is
     * 100 ms.
     */
    long spawnInterval = 250000000L;
    int spawnPerTick = 2;
    int maxBalloons = 128;
    int maxForce = 500;
    float minAlpha = 0.7f;
    float maxAlpha = 0.9f;
    
    double dx, dy, dist;
    Rectangle bounds;
    
    float speedScale;
    float force;
    
    int maxSpeed, minSpeed;
    float minSize, maxSize;
    
    /**
     * numBalloons caps how many balloons may be in use at once, minSpeed must be below maxSpeed
     * for resetBalloon, and forceRange becomes the clamp on the push computed in updateTargets.
     */
    public BalloonSpawner(Rectangle bounds, int numBalloons, int maxSpeed, int minSpeed, int forceRange, float minSize, float maxSize) {
        this.bounds = bounds;            
        spawnInterval = 100000000L;
        
        maxBalloons = numBalloons;
        spawnPerTick = 1;
        this.maxSpeed = maxSpeed;
        this.minSpeed = minSpeed;
        this.maxForce = forceRange;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }
    
    /**
     * Rerolls the balloon and returns it in a fresh state: drifting, inactive and visible, just
     * outside the bounds. setAlpha runs before assignColor so the new tint is built with the new
     * alpha. setScale runs before the edge placement so the one-height offset uses the new size.
     */
    private Balloon resetBalloon( Balloon balloon) {
        // The alpha is random within [minAlpha, maxAlpha], for example between 0.7 and 0.9, and
        // the size within [minSize, maxSize].
        balloon.setAlpha( random.nextFloat() * (maxAlpha - minAlpha) + minAlpha );
        balloon.assignColor();
        balloon.setScale( random.nextFloat() * (maxSize - minSize) + minSize );
        
        // Requires maxSpeed > minSpeed, because nextInt throws on a bound of zero or less.
        balloon.setSpeed(random.nextInt(maxSpeed - minSpeed) + minSpeed);
        
        balloon.setAngle( random.nextFloat() * 2.0f * 6.2831855f );
        if ( random.nextInt(10) > 9)
             balloon.setSpinSpeed( ( random.nextFloat() * 0.4f - 0.2f ) * 6.2831855f );
        else if ( random.nextInt(10) > 5)
                balloon.setSpinSpeed( ( random.nextFloat() * 0.2f - 0.1f ) * 6.2831855f );
        else
            balloon.setSpinSpeed(0f);
        
        // The balloon starts one balloon height outside the chosen edge and moves inward. The
        // cross-axis drift is random in [-0.5, 0.5).
        switch( random.nextInt(4) ) {
            // Example: with bounds 800 high and a balloon height of 40, y starts at 840 and each
            // update moves it toward smaller y.
            case 0: //bottom
                balloon.setX( random.nextInt( (int) (bounds.getWidth() ) ));
                balloon.setY( bounds.getHeight() + balloon.getHeight());
                // setVelX and setVelY multiply by the speed set above, so these unit directions
                // become per-update distances; setting speed afterwards would leave them stale.
                balloon.setVelX( random.nextFloat() - 0.5f );
                balloon.setVelY( -1.0f );
                break;
                
            case 1: //right
                balloon.setX( bounds.getWidth() + balloon.getHeight());
                balloon.setY( random.nextInt( (int) (bounds.getHeight() ) ));
                balloon.setVelX( -1.0f );
                balloon.setVelY( random.nextFloat() - 0.5f );
                break;
                
            case 2: //upper
                balloon.setX( random.nextInt( (int) (bounds.getWidth() ) ));
                balloon.setY( -balloon.getHeight());
                balloon.setVelX( random.nextFloat() - 0.5f );
                balloon.setVelY( 1.0f );                
                break;
                
            case 3: //left
                balloon.setX( -balloon.getHeight());
                balloon.setY( random.nextInt( (int) (bounds.getHeight() ) ));
                balloon.setVelX( 1.0f );
                balloon.setVelY( random.nextFloat() - 0.5f );
                break;
        }
        
        // Inactive means drifting rather than popped, and onScreen false lets the next
        // updateTargets call rescale the spin once.
        balloon.setActive(false);
        balloon.setVisible(true);
        balloon.setOnScreen(false);
        return balloon;
    }
    
    /**
     * Only balloons in the available queue are touched; in-use balloons keep their state. Each one
     * is rerolled and then hidden.
     */
    public final void deactivateAll() {
        for (Balloon balloon : (ArrayDeque<Balloon>) BalloonPool.getInstance().getAvailable()) {
            resetBalloon(balloon);
            balloon.setVisible(false);
        }
    }
    
    /**
     * Example: a stored speed of 0.02 per update at 50 updates per second gives a speedScale of 1.
     * With bounds 10 wide and the target 2 away, force is 1 × 10 / 2 = 5, so the balloon leaves at
     * 5 per second instead of 1.
     */
    public final void updateTargets(Point target) {
        for (Balloon balloon : BalloonPool.getInstance().getInUse()) {
            dx = balloon.getPosition().getX() - target.getX();
            dy = balloon.getPosition().getY() - target.getY();
            dist = Math.sqrt(dx * dx + dy * dy);
            speedScale = balloon.getSpeed() * GameThread.getInstance().getUpdatesPerSecond();
            // Adding Float.MIN_NORMAL keeps this division finite when the balloon sits exactly on
            // the target.
            force = (float) ( balloon.getSpeed() * GameThread.getInstance().getUpdatesPerSecond() * 
                    bounds.getWidth() / (dist + Float.MIN_NORMAL));
            
            // The force is kept within maxForce either way.
            force = Math.min(force, maxForce);
            force = Math.max(force, -maxForce);
            // The push can only raise speed: a distant target that yields a small force leaves the
            // balloon at its own speed.
            speedScale = Math.max(force, speedScale);
            
            // Spin is rescaled only on the first call after a reset. The factor is a random number
            // in [0.7, 1.0), times force / maxForce, times 5.
            if (!balloon.isOnScreen())
                balloon.setSpinSpeed( balloon.getScaledSpin() * ((0.3f * random.nextFloat() ) + 0.7f) * force / maxForce * 5.0f );            
            
            // setSpeed divides by updates per second again, turning this per-second value back
            // into a per-update step. It must come before the velocity setters below.
            balloon.setSpeed(speedScale);
            
            // The unit vector from the target to the balloon, so velocity points away from the
            // target.
            balloon.setVelX( (float) (dx / dist) );
            balloon.setVelY( (float) (dy / dist) );
            
            balloon.setOnScreen(true);
        }                        
    }
    
    /**
     * Runs only while under the cap and after the interval has passed. It spawns at most
     * spawnPerTick balloons and stops early when acquire returns null. It records the time even if
     * nothing was acquired. Example: with a cap of 20 and 19 in use, toSpawn is min(1,
     * spawnPerTick).
     */
    public final void spawn() {
        if (BalloonPool.getInstance().getInUseCount() < maxBalloons && 
            lastSpawnTime + spawnInterval < GameThread.clock.nanoTime() ) {
            int toSpawn = Math.min(maxBalloons - BalloonPool.getInstance().getInUseCount(), spawnPerTick);
            for (int i = 0; i < toSpawn; i++) {
                currentBalloon = BalloonPool.getInstance().acquire();
                if (currentBalloon != null)
                    resetBalloon(currentBalloon);
                else
                    break;
            } 
            lastSpawnTime = GameThread.clock.nanoTime();
        }
    }
}
