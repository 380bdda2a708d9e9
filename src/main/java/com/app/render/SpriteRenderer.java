package com.app.render;

import android.opengl.GLES10;
import android.opengl.GLES11;

import com.game.core.Composite;
import com.game.core.GameLoop;
import com.game.geom.Collisions;
import com.game.util.ChainNode;
import com.game.util.ExponentialSmoother;
import com.game.util.LinkedChain;
import com.game.util.Smoother;

import java.nio.Buffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Renders sprites by layer and batch, with a game thread handing over frames through two bounded
 * queues of frame slots.
 */
public class SpriteRenderer {

	final boolean debugFlag;
	final boolean flushAfterDraw;

	static final String TAG = SpriteRenderer.class.getSimpleName();

	/** All drawable sprites */
	public final LinkedChain drawables = new LinkedChain();

	/** Re-usable array for atomic composite draws */
	Sprite[] items;
	Sprite item;
	Sprite current;
	Layer layer;
	RenderLayer batch;
	Sprite drawable;

	/** Pending drawables (dynamic) */
	public final LinkedHashSet pendingAdds = new LinkedHashSet();
	public final LinkedHashSet pendingRemoves = new LinkedHashSet();
	public final LinkedList<ScreenViewport> viewports = new LinkedList<ScreenViewport>();
	public final LinkedHashMap textureBatches = new LinkedHashMap();
	public final LinkedHashMap<String, RenderLayer> layerMap = new LinkedHashMap<String, RenderLayer>();
	public final LinkedHashMap<String, Layer> namedViews = new LinkedHashMap<String, Layer>();
	ScreenViewport viewport;
	boolean streamOnly;
	float time;

	// rendering
	volatile boolean rendering = false;

	/** Synchronization */
	final ArrayBlockingQueue<Integer> freeFrames = new ArrayBlockingQueue<Integer>(2);
	/**
	 * Holds the slot taken in waitForFrame until submitFrame queues it as a command; -1 means no
	 * slot is held.
	 */
	Integer currentFrame = -1;
	final ArrayBlockingQueue<Integer> commands = new ArrayBlockingQueue<Integer>(2);
	/**
	 * The slot being rendered; reset to -1 after it is handed back so a stale value is never
	 * reused.
	 */
	Integer command = -1;
	int spriteTotal;

	int viewportCount = 0;
	int layerIndex = 0;
	int layerCount = 0;
	int index = 0;
	int count = 0;
	int batchIndex = 0;
	int batchCount = 0;
	int addCount = 0;
	int updateCount = 0;
	int removeCount = 0;





	int lastLayer = 0;
	int quadCount = 0, lastBatch = 0, boundTexture = -1;

	/** Sprites per batch count */
	int batchSize = 0;


	// timing variables
	Smoother renderTimer = new ExponentialSmoother();
	private long syncStart;
	private long frameStart;
	private long lastFrameTime = GameLoop.clock.nanoTime();
	Smoother frameTimer = new ExponentialSmoother();
	Smoother waitTimer = new ExponentialSmoother();
	int frameCount = 0;
	int spriteCount = 0;
	volatile int lastSpriteCount = 0;

	public boolean clipping;

	public SpriteRenderer() {
		this(false);
	}

	/**
	 * Sets up the frame queues.
	 * @param clipping Whether sprites are clipped against the clip bounds of their layers
	 */
	public SpriteRenderer(boolean clipping) {
		// When true, update() tests every sprite against the clip rectangle of each layer in its
		// batch's views list.
		this.clipping = clipping;
		debugFlag = false;
		flushAfterDraw = false;

		commands.clear();
		freeFrames.clear();
		try {
			// Seeds one free slot, so the producer can prepare only one frame ahead of the
			// renderer.
			freeFrames.put(0);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Upload the collected indices to the bound element buffer
	 */
	private final void uploadVertices() {
		// upload index data
		((Buffer) batch.indexBuffer).flip();
		// Each sprite puts 6 short indices, which is 12 bytes, so 10 sprites upload 120 bytes. The
		// count must match what drawBatch draws.
		GLES11.glBufferSubData(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0, batchSize * 12, batch.indexBuffer);
	}

	/**
	 * Queue an allocated drawable for removal from its batch
	 *
	 * @param drawable
	 *            The sprite to hide
	 */
	private static final void hideDrawable(Sprite drawable) {
		// Only sprites already given a slot need removing; an unallocated sprite has nothing in
		// the buffer to free, but one still waiting for its slot must not get it.
		if (drawable.allocated) {
			drawable.layer.hiddenSprites.add(drawable);
			// A sprite leaving the display must not also be allocated or uploaded in the same
			// frame, so it is dropped from those sets.
			if (drawable.onDisplay) {
				drawable.layer.pendingSprites.remove(drawable);
				drawable.layer.dirtySprites.remove(drawable);
			}
			drawable.onDisplay = false;
		} else if (drawable.onDisplay) {
			// Shown but not yet given a slot: it is kept from being allocated.
			drawable.layer.pendingSprites.remove(drawable);
			drawable.onDisplay = false;
		}
	}

	/**
	 * Queue an unallocated drawable for adding to its batch
	 *
	 * @param drawable The sprite to show
	 */
	private static final void showDrawable(Sprite drawable, float time) {
		// Computes vertices before queueing, so the slot is allocated with current data. Already
		// allocated sprites are skipped, so a repeat call does not queue twice.
		if (!drawable.allocated) {
			drawable.draw(time);
			drawable.layer.pendingSprites.add(drawable);
			drawable.onDisplay = true;
		}
	}

	/**
	 * Draw the quads in the active vbo
	 */
	private final void drawBatch() {
		// Six indices per quad, two triangles each; batchSize must be the count of quads put since
		// the last clear.
		GLES11.glDrawElements(GLES11.GL_TRIANGLES, batchSize * 6, GLES11.GL_UNSIGNED_SHORT, 0);
	}

	/**
	 * Apply the current batch operations
	 */

	public final void update(float time) {
		this.time = time;
		layerIndex = 0;	
		// Loops up to layerCount, which render sets from the last viewport, and reads layers from
		// that viewport, so this runs only after one render.
		for (; layerIndex < layerCount; layerIndex ++) {
			layer = (Layer) viewport.layers.get(layerIndex);
			layer.update(time);
		}
		// update sprites and clip them against their layers
		Iterator<ChainNode> drawables_it = drawables.getIterator();
		updatedrawables :
			while (drawables_it.hasNext()) {					
				// animate current drawable					
				current = (Sprite) drawables_it.next().value;
				current.update(time);
				// clip &|| update
				if (current.onDisplay) {
					// An invisible sprite on display is hidden and skips the clip and dirty steps.
					if (!current.visible) {
						hideDrawable(current);
						continue updatedrawables;
					}
					if (clipping) {
						count = current.layer.views.size();
						for (index = 0; index < count; index ++) {
							layer = (Layer) current.layer.views.get(index);
							// The first clip that the bounds miss hides the sprite; a null clip
							// never hides.
							if (layer.getClip() != null && //
									!Collisions.overlaps(current.bounds, layer.getClip())) {
								hideDrawable(current);
								continue updatedrawables;
							}
						}
					}
					if (current.dirty) {
						current.draw(time);
						current.layer.dirtySprites.add(current);
					}
				} else if (current.visible) {
					// clip
					if (clipping) {
						count = current.layer.views.size();
						for (index = 0; index < count; index ++) {
							layer = (Layer) current.layer.views.get(index);
							if (layer.getClip() != null) {	
								// A hidden sprite is shown as soon as one layer's clip overlaps it
								// or has no clip; if every clip misses, it stays hidden.
								if (!Collisions.overlaps(current.bounds,  layer.getClip())) {
									continue;
								}		
							}
							showDrawable(current, time);	
							continue updatedrawables;
						}
					} else {
						showDrawable(current, time);
					}				
				}
			}

		// add new displayobjects to visible list
		if (!pendingAdds.isEmpty()) {
			// Dynamic sprites are shown once here and then dropped from the set, so each add
			// applies one time only.
			Iterator<Sprite> ms_it = pendingAdds.iterator();
			while (ms_it.hasNext()) {
				current = ms_it.next();
				showDrawable(current, time);
				ms_it.remove();
			}
		}
		// remove stale display objects
		if (!pendingRemoves.isEmpty()) {
			Iterator<Sprite> ms_it = pendingRemoves.iterator();
			while (ms_it.hasNext()) {
				current = ms_it.next();
				hideDrawable(current);
				ms_it.remove();
			}
		}
	}

	/* -------------------------------------------------- */
	// Stream management
	/* -------------------------------------------------- */

	public final void addDrawables(Composite multisprite) {
		items = multisprite.getSprites();
		for (int i = 0; i < items.length; i ++) {
			item = items[i];
			// Dynamic sprites wait for the next update(); static ones join the drawable chain
			// right away.
			if (item.dynamic) {
				pendingAdds.add(item);
			} else {
				drawables.addFirst(item.layerLink);
			}
		}
	}

	public final void removeDrawables(Composite multisprite) {
		items = multisprite.getSprites();
		for (int i = 0; i < items.length; i ++) {
			item = items[i];
			// Every sprite is queued for hiding, but only static ones leave the chain, since
			// dynamic ones were never added to it.
			pendingRemoves.add(item);
			if (!item.dynamic) {
				drawables.remove(item.layerLink);
			}
		}
	}

	/* -------------------------------------------------- */
	// RenderCommand queue management
	/* -------------------------------------------------- */

	protected void onFrameStart() {
	}

	public final void disableClipping() {
		clipping = false;
	}

	public final void stopRender() {
		try {
			// -2 makes render return without drawing. put blocks while two commands are already
			// queued.
			commands.put(-2);
		} catch (InterruptedException e) {
			String msg = Thread.currentThread() + " : interrupted in stopRender()";
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Renders at most one queued frame. It returns after waiting 8 ms if no command arrives, and
	 * hands the slot back when done.
	 */
	protected final void render() {
		try {
			rendering = false;

			// wait briefly for the next frame command
			command = commands.poll(8, TimeUnit.MILLISECONDS);

			// abort if no render commands 
			if (command == null || //
					command == -2 || //
					command == -1) {
				return;
			}

			// --- initialisation ---

			// frame timing
			frameCount++;
			rendering = true;
			spriteCount = 0;
			frameStart = GameLoop.clock.nanoTime();
			onFrameStart();

			// --- pre-update gl state ---

			// get viewport
			viewportCount = viewports.size();
			for (int i = 0; i < viewportCount; i++) {
				final ScreenViewport nextViewport = viewports.get(i);
				// Projection is reset only when the viewport changes from the one last used.
				if (viewport != nextViewport) {
					viewport = nextViewport;
					GLES10.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
					GLES10.glMatrixMode(GLES10.GL_PROJECTION);
					GLES10.glLoadIdentity();
				}
				
				// loop through viewport layers
				layerCount = viewport.layers.size();
				layers:
					for (layerIndex = 0; layerIndex < layerCount; layerIndex ++) {
						layer = (Layer) viewport.layers.get(layerIndex);

						batchCount = layer.batches.size();
						// render batches, if any
						if (batchCount > 0) {
							// buffer layer with batches 
							// loop through configured renderlayers
							batches: 
								for (batchIndex = 0; batchIndex < batchCount; batchIndex ++) {
									// get next batch
									batch = (RenderLayer) layer.batches.get(batchIndex);
									// remove dead sprites and add new ones							 
									// add new quads, if any
									addCount = batch.pendingSprites.size();
									updateCount = batch.dirtySprites.size();
									removeCount = batch.hiddenSprites.size();

									// if there are batch changes -> update vbo  
									if (addCount + updateCount + removeCount != 0) {
										streamOnly = false;
										GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, batch.vertexBufferId);

										// remove stale slots
										for (Sprite gone : (Set<Sprite>) batch.hiddenSprites) {
											batch.release(gone);
										}

										// add pending slots
										for (Sprite incoming : (Set<Sprite>) batch.pendingSprites) {
											batch.allocateSlot(incoming);
										}

										// update dirty slots
										for (Sprite animated : (Set<Sprite>) batch.dirtySprites) {
											batch.uploadVertices(animated);
										}

										// clear sets
										batch.hiddenSprites.clear();
										batch.pendingSprites.clear();
										batch.dirtySprites.clear();
									}
									// if there are static sprites and no dirtySprites --> streamOnly mode
									else if (batch.slots.isEmpty()) {
										// nothing to draw for this batch, skip to next
										continue batches;
									} else {
										// A batch over more than one sheet is rebuilt, since its
										// index buffer holds only the last sheet's quads.
										streamOnly = !batch.mixedTextures;
										// bind buffer
										GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, batch.vertexBufferId);
									}

									// ----------------
									// draw batch
									// ----------------

									quadCount = batch.slots.size();

									// if sprites in batch
									if (quadCount != 0) {
										// --- pre-update gl state ---
										layer.prepare();

										// pointers for buffer configuration	
										GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 20, 0);
										GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 20, 8);
										GLES11.glColorPointer(4, GLES11.GL_UNSIGNED_BYTE, 20, 16);							

										GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, batch.indexBufferId);

										// STREAM_ONLY can use more buffer batching and less loops
										// since there is no bind data call from the batch in this mode
										// it is drawn in on huge batch, unless the texture mappings chx !

										//  has ANY static data ?
										if (!streamOnly) {
											// pull over sprite data into the vertex buffers (guaranteed no redundant sprites in this list)
											((Buffer) batch.indexBuffer).clear();

											// texture batching
											drawable = (Sprite) batch.slots.getFirst().value;
											// boundTexture lasts across batches and frames, so a
											// bind call happens only when the sheet changes.
											if (boundTexture != drawable.region.sheet.textureId) {
												boundTexture = drawable.region.sheet.textureId;
												GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, boundTexture);
											}
											batchSize = 0;
											batch.mixedTextures = false;
											Iterator<ChainNode> slotIterator = batch.slots.getIterator();
											while (slotIterator.hasNext()) {
												drawable = (Sprite) slotIterator.next().value;
												// check texture mapping	
												if (boundTexture != drawable.region.sheet.textureId) {
													uploadVertices();
													drawBatch();
													batchSize = 0;
													batch.mixedTextures = true;
													// update texture binding
													boundTexture = drawable.region.sheet.textureId;
													GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, boundTexture);
													((Buffer) batch.indexBuffer).clear();
												}
												// put it to the indexBuffer
												batch.indexBuffer.put(drawable.indices);
												batchSize++;
												spriteCount++;
											}

											// upload vertices
											uploadVertices();
											// draw
											drawBatch();
											if (flushAfterDraw) {
												GLES10.glFlush();
											}
										}

										/**
										 * STREAM_ONLY batching: the buffers already hold
										 * all quads, so they are drawn with a single call
										 */
										// draw all quads in placement order
										else {
											drawable = (Sprite) batch.slots.getFirst().value;
											// texturebinding
											if (boundTexture != drawable.region.sheet.textureId) {
												boundTexture = drawable.region.sheet.textureId;
												GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, boundTexture);
											}
											// Without changes the index buffer from the last
											// rebuild, all on the first slot's texture, is drawn
											// again as one call.
											batchSize = quadCount;
											spriteCount += quadCount;
											drawBatch();
										}	
									}
								}
						}
					}
			}
			// reset last seen spritecount value
			lastSpriteCount = spriteCount;
			renderTimer.update(GameLoop.clock.nanoTime() - frameStart);
			// hand the frame slot back to the producer
			freeFrames.put(command);
			command = -1;
		} catch (InterruptedException iex) {
			StringBuilder msg = new StringBuilder(Thread.currentThread().getName()).append("was interrupted in render().");
			Thread.currentThread().interrupt();
		} finally {
			// Runs even when no command came, so frame time includes idle polls.
			frameTimer.update(GameLoop.clock.nanoTime() - lastFrameTime);
			lastFrameTime = GameLoop.clock.nanoTime();
		}
	}

	/* -------------------------------------------------- */

	public final int getLastSpriteCount() {
		return lastSpriteCount;
	}

	public final double getRenderTime() {
		// Smoothed nanoseconds to milliseconds: 16,000,000 ns gives 16 ms.
		return (renderTimer.getValue() / 1E06);
	}

	public final double getFrameTime() {
		return (frameTimer.getValue() / 1E06);
	}

	public final double getWaitTime() {
		return (waitTimer.getValue() / 1E06);
	}

	public final double getFrameRate() {
		// 1e9 divided by mean frame nanoseconds; 16,666,667 ns gives 60 per second.
		return (1E09 / frameTimer.getValue());
	}

	public final double getRenderRate() {
		return (1E09 / renderTimer.getValue());
	}

	/* -------------------------------------------------- */
	// Synchronization
	/* -------------------------------------------------- */

	public final void waitForFrame() throws InterruptedException {
		// Blocks until render returns a slot.
		currentFrame = freeFrames.take();
		syncStart = GameLoop.clock.nanoTime();
	}

	public final void submitFrame() {
		try {
			commands.put(currentFrame);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The slot goes back unrendered, so the next waitForFrame still gets it.
			if (currentFrame != -1) {
				freeFrames.offer(currentFrame);
			}
			Thread.currentThread().interrupt();
		}
		currentFrame = -1;
		// Time from taking a slot to queueing it, including any block in put.
		waitTimer.update(GameLoop.clock.nanoTime() - syncStart);
	}	
}
