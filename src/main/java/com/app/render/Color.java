/*
 * RGBA color held as four int channels, where pack builds one 32-bit value with red in the lowest
 * byte and alpha in the highest, which is R,G,B,A byte order in memory on a little-endian machine.
 */
package com.app.render;

public final class Color {

	public static final int WHITE = new Color(0x00ff,0x00ff).pack();
	public static final int TRANSPARENT = new Color(0,0,0,0).pack();
	public int red,green,blue,alpha;
	
	public Color(){
		red=green=blue=alpha=0;
	}

	/**
	 * Both green and alpha are fixed at full 255.
	 */
	public Color(int red, int blue ){
		this.red = red;
		green = 0x00ff;
		this.blue = blue;
		alpha = 0x00ff;
	}
	
	public Color(int red, int green, int blue, int alpha){
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public final int pack(){
		// Each channel is masked to 8 bits so an out-of-range value cannot spill into its
		// neighbour; red 0x1ff packs as 0xff.
		return (((alpha & 0x000000ff) << 24 ) |
				 ((blue &  0x000000ff) << 16 ) |
				 ((green & 0x000000ff) <<  8 ) |
				 ((red &   0x000000ff) <<  0 )
				);
	}
	
	public final void setAlpha(int alpha){
		this.alpha = alpha;
	}

}
