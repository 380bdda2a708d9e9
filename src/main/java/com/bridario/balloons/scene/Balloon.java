/*
 * A pooled balloon entity with two states. While inactive it drifts: each update copies target
 * into position, advances target by the per-update velocity and spin, and hands the balloon back
 * to BalloonPool once its hit circle leaves a region twice the overlay view's size. Once active it
 * has popped: it plays a pop sound once, shows the poof texture in place, and returns to the pool
 * after lifetime plus respawnDelay. Speed and spin are stored per update, so the setters divide by
 * the game thread's updates per second. BalloonSprite reads and writes these fields to draw the
 * balloon.
 */
package com.bridario.balloons.scene;

import com.app.render.Color;
import com.app.render.GameRenderer;
import com.app.render.OverlayView;
import com.app.render.Sprite;
import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.game.audio.SoundManager;
import com.game.util.ChainNode;
import com.game.core.Clock;
import com.game.core.Composite;
import com.game.core.Entity;
import com.game.core.NamedObject;
import com.game.core.Updatable;
import com.game.geom.Circle;
import com.game.geom.Collisions;
import com.game.geom.Point;
import com.game.geom.Rectangle;
import com.bridario.balloons.GameThread;

import java.util.Random;

public final class Balloon extends NamedObject implements Entity, Composite, Updatable {    
    static Random random = new Random();
    /**
     * These statics are read once, when the class first loads, so the renderer's "osd" view and
     * the texture atlas must already exist.
     */
    static OverlayView osdView = (OverlayView) GameRenderer.getInstance().namedViews.get("osd");
    /**
     * Shared by all balloons and rewritten by every constructor.
     */
    static Rectangle screenBounds = new Rectangle(0,0,0,0);
    /**
     * Counts constructed balloons and supplies each one's id; nothing here decrements it.
     */
    public static int instanceCount = 0;
    public final int id;
    static TextureRegion balloonTexture = TextureAtlas.getInstance().getSprite("balloon");
    static TextureRegion poofTexture = TextureAtlas.getInstance().getSprite("poof");
    boolean visible, active;
    private long startTime;
    final long lifetime;
    private final long respawnDelay;
    /**
     * Nanoseconds left of the poof, set in update. It goes negative once the lifetime has passed,
     * and BalloonSprite uses it to scale the poof.
     */
    long remainingTime;
    
    private int colorIndex;
    private float spinSpeed;
    /**
     * angle is the rotation after the latest update and baseAngle the rotation before it, so the
     * sprite can interpolate between them.
     */
    float angle, baseAngle;
    
    float cosAngle, sinAngle;
    private float scale;
    TextureRegion texture;
    /**
     * position is where the balloon was before the latest update and target is where it is after;
     * the sprite blends between them.
     */
    Point target, position;
    public Rectangle bounds;
    float alpha;
    /**
     * Distance moved per update on each axis, already multiplied by speed.
     */
    float velX, velY;
    Sprite[] sprites = new Sprite[1];

    Color tint;
    public Circle hitBox;
    ChainNode node;

    float speed;
 
    private boolean onScreen;
    private boolean popSoundPending;
    
    /**
     * Needs the GameThread instance, since speed and spin divide by its updates per second.
     * Coordinates start at -1e9 so a new balloon is far from the screen.
     */
    public Balloon() {
               
        // Example: an overlay view 800 wide gives screenBounds x from -400 to 1200, so balloons
        // are kept while within half a view of any edge.
        screenBounds.setX( -osdView.width * 0.5f);
        screenBounds.setY( -osdView.height * 0.5f);
        screenBounds.setWidth( (osdView.width * 2.0f) );
        screenBounds.setHeight( (osdView.height * 2.0f) );
               
                     
        position      = new Point(0f, 0f);
        target        = new Point(0f, 0f);
        sinAngle      = 1f;
        cosAngle      = 0;
        
        lifetime = 133 * Clock.NANOS_PER_MS;
        respawnDelay = 100 * Clock.NANOS_PER_MS;
        
        id = instanceCount;
        instanceCount++;        
        texture = balloonTexture;
        position.setX(-1e9f);
        position.setY(-1e9f);
        target.setX(-1e9f);
        target.setY(-1e9f);
        
        alpha         = 1f;
        scale         = 1f;
        setSpinSpeed(random.nextFloat() * 6.2831855f);
        node = new ChainNode(this); 
        // Width 1, with the height set from the texture's aspect ratio.
        bounds        = new Rectangle(0f, 0f, 1f, balloonTexture.getHeight() * 1f / balloonTexture.getWidth() );
        bounds.setX( -1e9f ); 
        bounds.setY( -1e9f );
        hitBox = new Circle( 0f, 0f, bounds.getHeight());
        hitBox.setX( -1e9f );
        hitBox.setY( -1e9f );
        speed = 1f / GameThread.getInstance().getUpdatesPerSecond();
        
        // Must run before the sprite is built, because BalloonSprite.setup reads tint.
        assignColor();
        
        sprites[0] = new BalloonSprite(this, GameRenderer.getInstance().layerMap.get("osdLevel1"), this);        
    }

    public final float getHeight() { 
    	return bounds.getHeight(); 
    } 
        
    @Override
    public final Point getPosition() {
    	return bounds.getPosition();
    }
   
    /**
     * Moving position, target and bounds together means the next frame has no interpolated slide
     * from the old spot.
     */
    public final void setX(float x) {
        position.setX(x);
        target.setX(x);
        bounds.setX(x);
        this.hitBox.setCenterX( bounds.getX() );        
    }
          
    public final void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
    }
    
    @Override
    public final void update() {
       
        float tx, ty;
        
        if ( active ) {
            // The sound is armed by setActive(true), so it plays on the first update after
            // activation.
            if ( popSoundPending ) {
                popSoundPending = false;
                SoundManager.getInstance().playSound("balloonPop.mp3"); 
            }
            
            remainingTime = startTime + lifetime - GameThread.clock.nanoTime();
        	texture = poofTexture;                     
                
            velX = 0.0f;
            velY = 0.0f;            
            
            sinAngle          = 1f;
            cosAngle          = 0f;
            
            position.setX(target.getX());
            position.setY(target.getY());
            hitBox.setCenterX( position.getX() );
            hitBox.setCenterY( position.getY() );
            
            Collisions.Resolver.resolve( node );
            
            // With the constructor's values, release happens 233 ms after startTime: 133 ms of
            // poof plus 100 ms of delay.
            if ( remainingTime <= 0 && respawnDelay + lifetime + startTime < GameThread.clock.nanoTime() ) {
            	texture = balloonTexture;
                visible = false;            	
                BalloonPool.getInstance().release(this);
                // Restores the bounds size that BalloonSprite shrank while drawing the poof.
                setScale(scale);
            }
            
        } else {                       
            texture = balloonTexture;
            if ( Collisions.overlaps( hitBox, screenBounds ) ) {
                
                
                // Keeps the previous angle so the sprite can interpolate the rotation.
                baseAngle         = angle;
                angle            += spinSpeed;

                // Example: target (100, 50) with velocity (0, -2) moves to (100, 48) while
                // position holds (100, 50).
                position.setX(target.getX());
                position.setY(target.getY());
                target.setX( (tx = target.getX() + velX) );
                target.setY( (ty = target.getY() + velY) );
                
                hitBox.setCenterX( tx );
                hitBox.setCenterY( ty );
                
                Collisions.Resolver.resolve( node );
            } else {
            	// Outside the region the balloon is hidden and released; release only moves it if
            	// it is in the in-use queue.
            	visible = false;
            	onScreen = false;
		        BalloonPool.getInstance().release(this);
			}
        }
    }
    
    @Override
    public final ChainNode getNode() {
        return node;
    }
    
    public final void setY(float y) {
        position.setY(y);
        target.setY(y);
        bounds.setY(y);
        this.hitBox.setCenterY( bounds.getY() );        
    }     
    
    /**
     * Activating stamps startTime and arms the pop sound; deactivating clears a pending sound.
     */
    public final void setActive(boolean active) {
        if (active)
            startTime = GameThread.clock.nanoTime();  
        this.popSoundPending = active;
        this.active = active;
    }

    @Override
    public final Sprite[] getSprites() {
        return sprites;
    }
    
    public final void setScale(float scale) {
        this.scale = scale;                
        bounds.setWidth(scale);
        // The height keeps the texture's aspect ratio. The hit diameter is set to the height.
        bounds.setHeight( scale * balloonTexture.getHeight() / balloonTexture.getWidth() );
        hitBox.setDiameter( bounds.getHeight());
        hitBox.setCenterX( bounds.getX() );
        hitBox.setCenterY( bounds.getY() );
    }
    
    public final void setVisible(boolean visible) {
        this.visible = visible; 
    }

    @Override
    public final int compareTo(Object arg) {
    	// Orders balloons by x position. The argument must be an Entity, or the cast throws.
    	Entity o = (Entity) arg;
        return Float.compare(this.position.getX(), o.getPosition().getX());
    }
    
    public final void setSpeed(float speed) {
        // Example: 60 per second at 30 updates per second is stored as 2 per update.
        this.speed = speed / GameThread.getInstance().getUpdatesPerSecond();
    }
    
    public final void setAlpha(float alpha) { 
        this.alpha = alpha; 
        // Changes the existing tint, so tint must already be set. Example: alpha 0.8 gives 204.
        tint.setAlpha( (int) (this.alpha * 255f) );
    }
    
    public final boolean isActive() { return this.active; }
    
    public final void setSpinSpeed(float spinSpeed) {
        // Stored as a per-update angle step, like speed.
        this.spinSpeed = spinSpeed / GameThread.getInstance().getUpdatesPerSecond();
    }  
    public final boolean isOnScreen() {
        return onScreen;
    }

	public final void assignColor() {
        // nextInt(13) yields 0 to 12, so one case always matches. Each call builds a new Color
        // with the current alpha.
        colorIndex = random.nextInt(13); 
        switch ( colorIndex  ) {
            case 0: tint = new Color(0, 255, 127, (int) (alpha * 255f) );       // rgba: 00ff7fff spring green
                    break;
            case 1: tint = new Color(64, 224, 208, (int) (alpha * 255f) );      // rgba: 40e0d0ff turquoise
                    break;
            case 2: tint = new Color(255, 255, 0, (int) (alpha * 255f) );       // rgba: ffff00ff yellow
                    break;
            case 3: tint = new Color(255, 69, 0, (int) (alpha * 255f) );        // rgba: ff4500ff orange red
                    break;
            case 4: tint = new Color(30, 144, 255, (int) (alpha * 255f) );      // rgba: 1e90ffff dodger blue
                    break;
            case 5: tint = new Color(221, 160, 221, (int) (alpha * 255f) );     // rgba: dda0ddff plum
                    break;
            case 6: tint = new Color(245, 245, 245, (int) (alpha * 255f) );     // rgba: f5f5f5ff white smoke
                    break;
            case 7: tint = new Color(173, 255, 47, (int) (alpha * 255f) );      // rgba: adff2fff green yellow
                    break;
            case 8: tint = new Color(255, 20, 147, (int) (alpha * 255f) );      // rgba: ff1493ff deep pink
                    break;            
            case 9: tint = new Color(220, 20, 60, (int) (alpha * 255f) );       // rgba: dc143cff crimson
                    break;
            case 10: tint = new Color(255, 140, 0, (int) (alpha * 255f) );      // rgba: ff8c00ff dark orange
                    break;
            case 11: tint = new Color(255, 215, 0, (int) (alpha * 255f) );      // rgba: ffd700ff gold
                    break;
            case 12: tint = new Color(255, 105, 180, (int) (alpha * 255f) );    // rgba: ff69b4ff hot pink
                    break;
        }
    }

    public final void setAngle(float angle) {
        this.angle = angle;
        baseAngle = angle;
    }

    public final float getSpeed() {
        return this.speed;
    } 

    public final void setVelX(float velX) { 
        // Velocity is scaled by the current speed, so setSpeed must be called before this.
        this.velX = speed * velX; 
    }
    
    public final void setVelY(float velY) {     
        this.velY = speed * velY; 
    }

    public final float getScaledSpin() {
        // Undoes the per-update division in setSpinSpeed, giving spin per second.
        return spinSpeed * GameThread.getInstance().getUpdatesPerSecond();
    }
}
