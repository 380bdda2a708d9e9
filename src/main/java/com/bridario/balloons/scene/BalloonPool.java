package com.bridario.balloons.scene;

import com.game.core.ObjectRegistry;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

/**
 * <code>BalloonPool</code> maintains a cache of {@link Balloon}s and assigns them to callers.
 * 
 * <p>{@link Balloon}s in {@link BalloonPool#inUse} are moved back to {@link BalloonPool#available} when they
 * are released, either one at a time or all together.
 *  
 * @see         Balloon
 */
public class BalloonPool
{       
	private static final String TAG = BalloonPool.class.getSimpleName();  
	/**
	 * The single pool instance, returned by {@link BalloonPool#getInstance()}.
	 */
	  
	final private static BalloonPool INSTANCE = new BalloonPool();

	/**
	 * Raw static deques shared by the single instance. They are not thread-safe.
	 */
	private static ArrayDeque available, inUse;
	static {
		available = new ArrayDeque();       
		inUse = new ArrayDeque();
	}

	public static ArrayDeque getAvailable() {
		return available;
	}
	public static void release(Balloon object) {
		// Balloons that are not in use are ignored, so a double release cannot add duplicates to
		// available.
		if ( inUse.remove(object)){
			available.push(object);
		}
	}    

	public static final BalloonPool getInstance() {
		return INSTANCE;
	}

	public static int getInUseCount() {
		return inUse.size();
	}

	public static ArrayDeque<Balloon> getInUse() {
		return inUse;
	}

	
	private Balloon current;
	private boolean initialized;
    
   

	/**
	 * Constructs a new {@code BalloonPool} instance.
	 */
	private BalloonPool() {
		initialized = false;
	}

	/**
	 * Creates, caches and registers {@link Balloon}s, once only. Each newly created {@link Balloon} is pushed onto the 
	 * {@link BalloonPool#available} {@link ArrayDeque} for further use.
	 * 
	 * @param numBalloons	Number of new {@link Balloon}s that are created and cached.
	 * @see					{@link Balloon}
	 */
	public final void populate(int numBalloons) 
	{      
		// Repeated calls do nothing, so the pool size is fixed by the first call.
		if (!initialized) {	       
			for (int i = 0; i < numBalloons; i++) {
				current = new Balloon();
				available.push(current);	           
				ObjectRegistry.getInstance().register("balloon#" + current.id , current);
			}        
			initialized = true;
		}
	}

	/**
	 * Retrieves a cached {@link Balloon}, or null if none is available. The {@link Balloon} that is
	 * returned is pushed into the {@link BalloonPool#inUse} Deque, pending eventual return to 
	 * {@link BalloonPool#available}
	 * @see 		{@link Balloon}
	 */
	public final Balloon acquire() {
		current = null;
		try {
			// An empty deque makes pop throw, and the catch turns that into a null return.
			current = (Balloon) available.pop();
			inUse.push(current);
		} catch (NoSuchElementException NSEE) {
			// pool depleted, null is returned
		}
		return current;
	}    

	/**
	 * Pushes all {@link Balloon}s in {@link BalloonPool#inUse} back into {@link BalloonPool#available} 
	 * for further reuse.
	 * @see 		{@link Balloon}
	 */
	public final void releaseAll() {
		if (initialized) {
			// Every balloon in use is moved back, and none of them is reset here.
			available.addAll(inUse);
			inUse.clear();
		}
	}        

	/**
	 * Registers all available {@link Balloon}s with the global object registry.
	 */
	public final void logAll() {
		if (initialized) {	            
			for ( Balloon balloon : (ArrayDeque<Balloon>) available) {
				ObjectRegistry.getInstance().register("balloon#" + balloon.id, balloon);        	
			}        	
		}
	}
}
