/*
 * Describes one named sprite area within a loaded sheet. The pixel rectangle goes to the Rectangle
 * superclass, and the 0..1 texture coordinates are computed once here from the sheet's pixel size,
 * so the sheet must be non-null at construction.
 */
package com.app.render;

import com.game.geom.Rectangle;

public final class TextureRegion extends Rectangle {
	public TextureRegion(String name, TextureSheet sheet, float x, float y, float width, float height, float originalWidth, float originalHeight, float offsetX,
			float offsetY, boolean rotated) {
		super(x, y, width, height);
		this.name = name;
		this.sheet = sheet;
		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.rotated = rotated;
		// Each pixel edge is divided by the sheet size. For example, x 764 and width 92 on a
		// 1024-wide sheet give 0.746 and 0.836. A zero sheet size would give infinite or NaN
		// values.
		float fX = x / sheet.width;
		float lY = y / sheet.height;
		float rX = (x + width) / sheet.width;
		float hY = (y + height) / sheet.height;
		// 12  34
		// ..  .. 
		// ..  ..
		// 14  23
		uvs = new float[] { fX, hY, rX, hY, rX, lY, fX, lY };
	}

	public float originalWidth, originalHeight;
	public float offsetX, offsetY;
	public boolean rotated = false;
	public String name;
	TextureSheet sheet;
	/**
	 * Four u,v pairs: left and right at y+height, then right and left at y.
	 */
	public float uvs[];

	@Override
    public final String toString() {
        StringBuilder strBuilder = new StringBuilder("Sprite:");
        strBuilder.append(name); strBuilder.append(" tid:"); strBuilder.append(sheet.textureId); strBuilder.append(" x:"); strBuilder.append(getX());
        strBuilder.append(" y:"); strBuilder.append(getY()); strBuilder.append(" w:"); strBuilder.append(getWidth());
        strBuilder.append(" h:"); strBuilder.append(getHeight()); strBuilder.append(" ow:"); strBuilder.append(originalWidth);
        strBuilder.append(" oh:"); strBuilder.append(originalHeight); strBuilder.append(" ofx:"); strBuilder.append(offsetX);
        strBuilder.append(" ofy:"); strBuilder.append(offsetY);
        return strBuilder.toString();
    }
}
