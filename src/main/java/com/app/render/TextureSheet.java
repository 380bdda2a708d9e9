/*
 * Holds what loadAtlas read for one pack-file sheet, together with the GL texture name generated
 * for it. reloadTextures reads these fields to rebind and re-upload the image under the same id.
 */
package com.app.render;

/**
 * Class to hold texture atlas definition
 */

public final class TextureSheet {

	/**
	 * magFilter comes before minFilter here, the reverse of the field order, and loadAtlas passes
	 * them in that order.
	 */
	public TextureSheet(String name, int width, int height, String extension, String format, int magFilter, int minFilter, int textureId, boolean repeatX,
			boolean repeatY) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.extension = extension;
		this.format = format;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.textureId = textureId;
		this.repeatX = repeatX;
		this.repeatY = repeatY;
	}

	String name;
	int width, height;
	String extension, format;
	/**
	 * Filter ids run 0 nearest, 1 linear, 2 and 3 mipmap, and the texture gets the larger of the
	 * two.
	 */
	int minFilter, magFilter;
	boolean repeatX, repeatY;
	int textureId;

	@Override
    public final String toString() {
        StringBuilder strBuilder = new StringBuilder("Sheet:");
        strBuilder.append(name); strBuilder.append(" ext:"); strBuilder.append(extension); strBuilder.append(" fmt:");
        strBuilder.append(format); strBuilder.append(" min:"); strBuilder.append(minFilter); strBuilder.append(" mag:");
        strBuilder.append(magFilter); strBuilder.append(" rX:"); strBuilder.append(repeatX); strBuilder.append(" rY:");
        strBuilder.append(repeatY); strBuilder.append(" tid:"); strBuilder.append(textureId);
        return strBuilder.toString();
    }
}
