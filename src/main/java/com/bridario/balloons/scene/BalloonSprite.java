/*
 * Draws one Balloon as a rotated quad. update runs each frame with an interpolation factor between
 * 0 and 1. For a drifting balloon it blends position and angle between the last two updates and
 * saves the result; for a popped balloon it grows the poof from that saved spot and size as
 * remainingTime runs out. It writes back into the balloon's bounds and sine/cosine fields, and
 * draw turns those into four corner coordinates.
 */
package com.bridario.balloons.scene;

import com.app.render.Color;
import com.app.render.RenderLayer;
import com.app.render.Sprite;
import com.game.core.Composite;
import com.game.geom.Point;
import com.game.geom.Rectangle;
import com.bridario.trig.TrigTables;

final class BalloonSprite extends Sprite{
    
    
    private float fade, baseSize;
    
    final Balloon balloon;
   
    Point bottomLeft = new Point(0f,0f), topLeft = new Point(0f,0f);
    Point topRight =   new Point(0f,0f), bottomRight = new Point(0f,0f);
    float halfWidth, halfHeight;
    
    Point lastPosition = new Point(0f,0f);
        


    BalloonSprite(Balloon parent, RenderLayer layer, Composite parentGroup) {
        super( layer, parentGroup) ;
        this.balloon = parent;
        setup();
    }
    
    /**
     * Called from the constructor. It takes the texture, the corners of the balloon's bounds, the
     * packed tint color and a depth equal to the balloon's id.
     */
    @Override
    public final void setup() {
        bounds = new Rectangle(0f, 0f, balloon.bounds.getHeight(), balloon.bounds.getHeight());
        bounds.setPosition( balloon.bounds.getPosition() );
        
        this.region = balloon.texture;
            corners[0] = balloon.bounds.getLeft();
            corners[1] = balloon.bounds.getBottom();
            
            corners[2] = balloon.bounds.getRight();
            corners[3] = balloon.bounds.getBottom();
            
            corners[4] = balloon.bounds.getRight();
            corners[5] = balloon.bounds.getTop();
            
            corners[6] = balloon.bounds.getLeft();
            corners[7] = balloon.bounds.getTop();
            
                
        halfWidth = balloon.bounds.getHeight() / 2.0f;
        halfHeight = balloon.bounds.getWidth() / 2.0f;
        
        
        balloon.tint.setAlpha( (int) (balloon.alpha * 255f) ); 
        this.color = balloon.tint.pack();
        
        this.dirty = true;
        this.visible = true;
        this.depth = balloon.id;                
    }
        
    @Override
    public final void update(float alpha) {
        this.visible = balloon.visible;
            
        this.region = balloon.texture;         
        if ( balloon.active ) {
            if ( balloon.remainingTime > 0 ) {
                // Example: with a 133 ms lifetime and 33.25 ms left, fade is 0.75, so the poof is
                // three quarters of baseSize tall.
                fade = 1.0f - (float) balloon.remainingTime / (float) balloon.lifetime;
                balloon.bounds.setHeight( baseSize * fade );
                balloon.bounds.setWidth( Balloon.poofTexture.originalWidth / Balloon.poofTexture.originalHeight * balloon.bounds.getHeight() );
                
                balloon.bounds.setX( balloon.target.getX() );
                balloon.bounds.setY( balloon.target.getY() );
                
                // Keeps the poof at the last position drawn while the balloon was drifting.
                balloon.bounds.setPosition( lastPosition );
               
                color = Color.WHITE;

                depth = -1;                  
            }

        } else {            
            
            depth = balloon.id;
            color = balloon.tint.pack();
            // Example: position x 100, target x 98 and alpha 0.5 give a drawn x of 99.
            balloon.bounds.setX( balloon.position.getX() + (balloon.target.getX() - balloon.position.getX()) * alpha  );
            balloon.bounds.setY( balloon.position.getY() + (balloon.target.getY() - balloon.position.getY()) * alpha );            
            bounds.setPosition( balloon.bounds.getPosition() );              
            bounds.setHeight( balloon.bounds.getHeight() );
            bounds.setWidth( balloon.bounds.getHeight());
            
            // The angle is blended in the same way, from baseAngle toward angle.
            balloon.sinAngle          = TrigTables.sin( balloon.baseAngle + (balloon.angle - balloon.baseAngle) * alpha);
            balloon.cosAngle          = TrigTables.cos( balloon.baseAngle + (balloon.angle - balloon.baseAngle) * alpha);
            
            lastPosition.setX( balloon.bounds.getX() );
            lastPosition.setY( balloon.bounds.getY() );
            
            // Remembers the last drifting height, which becomes the poof's full size once the
            // balloon pops.
            baseSize = balloon.bounds.getHeight();
           
        }           
        
        halfWidth = balloon.bounds.getHeight() / 2.0f;
        halfHeight = balloon.bounds.getWidth() / 2.0f;
            
    }

    @Override
    public final void draw(float alpha) {
        
        x = balloon.bounds.getX();
        y = balloon.bounds.getY();

        
        // Each corner is the center plus the half extents rotated by the balloon's sine and
        // cosine. With cos 1 and sin 0, topRight is (x + halfWidth, y + halfHeight).
        topLeft.setX(     x + (  halfWidth * balloon.cosAngle) + (halfHeight * balloon.sinAngle) );
        topLeft.setY(     y + ( -halfHeight * balloon.cosAngle) + (halfWidth * balloon.sinAngle) );

        bottomLeft.setX(  x + (-halfWidth * balloon.cosAngle) + (halfHeight * balloon.sinAngle));
        bottomLeft.setY(  y + (-halfHeight * balloon.cosAngle) + (-halfWidth * balloon.sinAngle));
        
        bottomRight.setX( x + (-halfWidth * balloon.cosAngle) + (-halfHeight * balloon.sinAngle));
        bottomRight.setY( y + (halfHeight * balloon.cosAngle) + (-halfWidth * balloon.sinAngle));
        
        topRight.setX(    x + (halfWidth * balloon.cosAngle) + (-halfHeight * balloon.sinAngle));        
        topRight.setY(    y + (halfHeight * balloon.cosAngle) + (halfWidth * balloon.sinAngle));

        // The corners are stored as x, y pairs in the order bottom-right, bottom-left, top-left,
        // top-right.
        corners[0] = bottomRight.getX();    corners[1] = bottomRight.getY();
        corners[2] = bottomLeft.getX();     corners[3] = bottomLeft.getY();
        corners[4] = topLeft.getX();        corners[5] = topLeft.getY();
        corners[6] = topRight.getX();       corners[7] = topRight.getY();
    }
   
}
