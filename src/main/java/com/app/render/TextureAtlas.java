package com.app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible for loading up and maintaining pixelbuffers for texturing 
 */
@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
public class TextureAtlas {
	private static final String TAG = TextureAtlas.class.getSimpleName();

	// One instance made eagerly; all sheets and sprites share its maps.
	private static TextureAtlas instance = new TextureAtlas();
	public static TextureAtlas getInstance() {
		return instance;
	}	

	/**
	 * Options for file reading
	 */
	final BitmapFactory.Options options = new BitmapFactory.Options();

	HashMap sprites = new HashMap<String, TextureRegion>();
	HashMap sheetsById = new HashMap<Integer, TextureSheet>();
	HashMap atlases = new HashMap<String, HashSet<Integer>>();

	/**
	 * Singleton private constructor
	 */
	private TextureAtlas() {
	}

	/**
	 * Map transcoded filter parameters to OpenGL mappings
	 * @param filterId
	 */
	private static void applyFilter(int filterId) {
		int minFilter = GLES10.GL_NEAREST;
		int magFilter = GLES10.GL_LINEAR;

		switch (filterId) {
		// Mipmap cases set auto generation before upload, so levels are built by texImage2D.
		case 3: // MipMapLinearLinear			
			enableMipmapGeneration();
			minFilter = GLES10.GL_LINEAR_MIPMAP_LINEAR;
			break;
		case 2: // MipMapLinearNearest		
			enableMipmapGeneration();
			minFilter = GLES10.GL_LINEAR_MIPMAP_NEAREST;
			break;
		case 1: // Linear
			minFilter = GLES10.GL_LINEAR;
			magFilter = GLES10.GL_LINEAR;
			break;
		// Unknown ids fall back to nearest for both filters.
		default: // Nearest
			magFilter = GLES10.GL_NEAREST;
			break;
		}
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, minFilter);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, magFilter);
	}

	/**
	 * Map boolean wrapping parameters to OpenGL mappings 
	 */
	private static void applyWrap(boolean repeatX, boolean repeatY) {
		// apply wrap value
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, repeatX ? GLES10.GL_REPEAT : GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, repeatY ? GLES10.GL_REPEAT : GLES10.GL_CLAMP_TO_EDGE);
	}

	public static void setMipmapHint() {
		GLES10.glHint(GLES11.GL_GENERATE_MIPMAP_HINT, GLES10.GL_FASTEST);
	}

	private static void enableMipmapGeneration() {
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES10.GL_TRUE);
	}

	/**
	 * Look up a sprite loaded from an atlas
	 * @param spriteName Sprite name
	 * @return The loaded sprite, or null if none was loaded under that name
	 */
	public final TextureRegion getSprite(String spriteName) {
		return (TextureRegion)sprites.get(spriteName);
	}

	static Bitmap bitmap;

	InputStream stream;
	public final void loadAtlas(final String atlasName, Context context) throws IOException {
		// Loading the same atlas name twice is skipped.
		if (!atlases.containsKey(atlasName)) {
			// begin load atlas
			long start = System.nanoTime();

			// texture ids of the sheets in this atlas
			Set<Integer> spritesheetIds = new HashSet();

			// create parser stream
			InputStream stream = context.getAssets().open(atlasName+".pack"); 
			BufferedReader br = new BufferedReader(new InputStreamReader(stream));
			// The reader and the pack stream are closed however the parse ends.
			try {

				// read sheets in packfile
				String line = "";
				// Stops BitmapFactory scaling by density, so bitmap size matches the pack coordinates.
				options.inScaled = false;
											
				// loop through lines in packfile
				while ((line = br.readLine()) != null) { 
					if (line.equals("")) {
						continue;
					}
				
					// Each sheet starts from the defaults, whatever earlier sheets declared.
					int minFilterId = 0, 
						magFilterId = 0;
					boolean repeatX = false;
					boolean repeatY = false;

					// first line is 'name.png'
					String[] nameParts = line.split("\\.", 2);
					String name = nameParts[0];
					String extension = nameParts[1];

					// next line is 'format: RGB888'
					String format = br.readLine().split(": ")[1];

					// next line is 'filter: Nearest,Linear'
					String[] filterTokens = br.readLine().split(": ")[1].split(",");
					// Nearest|Linear, Nearest|Linear
					if (filterTokens[0].equals("MipMapLinearNearest")) {
						minFilterId = 2;
					} else if (filterTokens[0].startsWith("MipMap")) {	
						// Any other "MipMap" filter gives 3.
						minFilterId = 3;
					} else if (filterTokens[0].equals("Linear")) {
						minFilterId = 1;
					}
				
					// the second filter token sets the magnification filter
					if (filterTokens[1].equals("Linear")) {
						magFilterId = 1;
					}

					// next line is 'repeat: xy'
					String repeatToken = br.readLine().split(": ")[1];
					if (repeatToken.contains("x")) {
						repeatX = true;
					}
					if (repeatToken.contains("y")) {
						repeatY = true;
					}

					try {
						// open inputstream on drawable resource for BitmapFactory
						stream = context.getAssets().open(name+".png"); 
						bitmap = BitmapFactory.decodeStream(stream, null, options);
					} catch (IOException exception) {
						String message = "IO error opening InputStream with: " + name;
						throw exception;
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
								String message = "IO error closing InputStream on: " + name;
							}
						}
					}

					// get data that was set in options by constructor
					int texWidth = bitmap.getWidth();
					int texHeight = bitmap.getHeight();

					// The larger of the two ids picks one combined mode for applyFilter.
					int filterMode = Math.max(minFilterId, magFilterId);
					int[] textureIds = new int[1];

					// generate texture
					GLES10.glGenTextures(1, textureIds, 0);

					// bind texture
					GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureIds[0]);

					// apply texture filtration
					applyFilter(filterMode);

					// apply texture wrapping
					applyWrap(repeatX, repeatY);

					// Uploads into the texture bound above; filter and wrap are set first.
					GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0); 


					// get gl texture reference id
					int textureId = textureIds[0];
					// release memory
					bitmap.recycle();

					TextureSheet textureSheet = new TextureSheet(name, texWidth, texHeight, extension, format, magFilterId, minFilterId, textureId, repeatX, repeatY);

					String message = "Loaded: " + textureSheet;

					// Keyed by texture name, which is what reloadTextures walks.
					sheetsById.put(textureId, textureSheet);
					spritesheetIds.add(textureId);

					// loop over name and
					{				
						// since each textures can contain multiple sprites, save them in a hashmap for easy access		
						while (true) {
							// A blank line or end of file ends this sheet's sprite list.
							line = br.readLine();
							if (line == null || line.equals("")) {
								break;
							}

							// spriteName
							String spriteName = line;

							// rotated: true|false
							String rotatedToken = br.readLine().split(": ")[1];
							boolean rotated = false;
							if (rotatedToken.equals("true")) {
								rotated = true;
							}
						
							// xy: 764, 535
							String[] xyValues = br.readLine().split(": ")[1].split(", ");
							int x = Integer.parseInt(xyValues[0]);
							int y = Integer.parseInt(xyValues[1]);
						

							// wh: 92, 155
							String[] whValues = br.readLine().split(": ")[1].split(", ");
							int w = Integer.parseInt(whValues[0]);
							int h = Integer.parseInt(whValues[1]);
						
							// originalWH: 92, 155
							String[] originalWHValues = br.readLine().split(": ")[1].split(", ");
							// Integers parsed then widened to float for TextureRegion.
							float originalW = Integer.parseInt(originalWHValues[0]);
							float originalH = Integer.parseInt(originalWHValues[1]);
						
							// offsetXY: 0, 0
							String[] offsetXYValues = br.readLine().split(": ")[1].split(", ");
							int offsetX = Integer.parseInt(offsetXYValues[0]);
							int offsetY = Integer.parseInt(offsetXYValues[1]);

							// index: -1
							String index = br.readLine();

							// --- create the sprite ---					
							TextureRegion sprite = new TextureRegion(spriteName, textureSheet, x, y, w, h, originalW, originalH, offsetX, offsetY, rotated);

							// add to list of available sprites
							sprites.put(spriteName, sprite);
						}
					}
				}
				atlases.put(atlasName, spritesheetIds);
			} finally {
				br.close();
				stream.close();
			}

			String message = "Finished loading atlas: "+atlasName+" in  "+((System.nanoTime() - start) / 1E06)+" ms. (atlasMap : ="+atlases.toString();	
		}
		else {
			String message = "Skipping atlas load : "+atlasName+" - already loaded.";		
		}	
	}

	// Reuploads each sheet into its existing texture name, as after a lost GL context. Returns
	// false if nothing is loaded or any file fails, stopping at that sheet.
	public final boolean reloadTextures(Context context) {
		if (!atlases.isEmpty()) {		
			Collection<TextureSheet> sheets = sheetsById.values();
			for (TextureSheet textureSheet : sheets) {
				try {
					// open inputstream on drawable resource for BitmapFactory
					stream = context.getAssets().open(textureSheet.name+".png"); 
					bitmap = BitmapFactory.decodeStream(stream, null, options);

					// bind texture
					int textureId = textureSheet.textureId;
					String format = textureSheet.format;
					int minFilterId = textureSheet.minFilter;
					int magFilterId = textureSheet.magFilter;
					int filterMode = Math.max(minFilterId, magFilterId);
					boolean repeatX = textureSheet.repeatX;
					boolean repeatY = textureSheet.repeatY;

					// bind texture
					GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);

					// apply texture filtration
					applyFilter(filterMode);

					// apply texture wrapping
					applyWrap(repeatX, repeatY);

					GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0); 

					// release memory
					bitmap.recycle();
				} catch (IOException exception) {
					String message = "IO error opening InputStream with: " + textureSheet.name;
					return false;
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							String message = "IO error closing InputStream on: " + textureSheet.name;
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}
}
