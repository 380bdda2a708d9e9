package com.game.input;

import android.view.MotionEvent;

import com.game.geom.Point;
import com.app.render.GameRenderer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton tracking touch pointers. Each down gets a fresh id, and ended pointers stay in
 * pointersById until they are swept.
 */
public class TouchInput
{
	protected static final String			TAG					= TouchInput.class.getSimpleName();

	// //////////////////////////////////////////////

	protected static int					nextPointerId		= 0;

	// //////////////////////////////////////////////

	private static TouchInput				instance			= new TouchInput();

	// //////////////////////////////////////////////

	protected volatile boolean				enabled				= true;
	private final Lock						lock				= new ReentrantLock();

	protected HashMap						pointersById		= new HashMap();
	protected HashMap						pointersByPointerId	= new HashMap();

	// //////////////////////////////////////////////

	private TouchInput()
	{

	}

	// //////////////////////////////////////////////

	private static Point getPointerPosition(final MotionEvent event, final int pointerIndex)
	{
		if ((event.getPointerCount() > 1) && (pointerIndex != -1))
		{
			// The renderer's screen width is the display's short side, which is the height of the
			// landscape screen, so y is flipped to grow upward.
			return new Point(event.getX(pointerIndex), GameRenderer.getInstance().getScreenWidth() - event.getY(pointerIndex));
		}
		else
		{
			return new Point(event.getX(), GameRenderer.getInstance().getScreenWidth() - event.getY());
		}
	}

	// //////////////////////////////////////////////

	public static final TouchInput getInstance()
	{
		return instance;
	}

	// //////////////////////////////////////////////

	public final void onTouchEvent(final MotionEvent event)
	{
		if (enabled && lock.tryLock())
		{
			try
			{
				final int action = event.getAction();
				// Pointer index packed into the action bits; it is 0 for plain ACTION_DOWN and
				// ACTION_UP. Pointers are kept by their ids, which stay while other fingers lift.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);

				switch (action & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						nextPointerId++;

						// A new down on an id still in use ends the old pointer first, so two
						// live pointers never share an id.
						final TouchPointer existingPointer = (TouchPointer) pointersByPointerId.get(pointerId);
						if (existingPointer != null)
						{
							existingPointer.release();
						}

						final TouchPointer pointer = new TouchPointer(pointerId, nextPointerId, getPointerPosition(event, pointerIndex));

						pointersById.put(nextPointerId, pointer);

						pointersByPointerId.put(pointerId, pointer);
						break;

					case MotionEvent.ACTION_UP:
						// A final up ends every pointer still tracked by id.
						for (final Iterator i = pointersByPointerId.values().iterator(); i.hasNext();)
						{
							((TouchPointer) i.next()).release();
						}

						pointersByPointerId.clear();
						break;

					case MotionEvent.ACTION_POINTER_UP:
						final TouchPointer removedPointer = (TouchPointer) pointersByPointerId.remove(pointerId);
						if (removedPointer != null)
						{
							removedPointer.release();
						}
						break;
				}

				// Sweep: an ended pointer is dropped only if it is not new and is stale; otherwise
				// it stays for readers to see its end. Live pointers missing from the event are
				// ended, and the rest get their positions updated.
				for (final Iterator i = pointersById.values().iterator(); i.hasNext();)
				{
					final TouchPointer activePointer = (TouchPointer) i.next();

					if (activePointer.ended)
					{
						if ( ! activePointer.isNew && activePointer.stale)
						{
							i.remove();
						}
					}
					else
					{
						if (event.findPointerIndex(activePointer.pointerId) == -1)
						{
							activePointer.release();
						}
						else
						{
							try
							{
								activePointer.position = getPointerPosition(event, event.findPointerIndex(activePointer.pointerId));
							}
							catch (final IllegalArgumentException e)
							{
								// Invalid pointer data; keep the last known position
							}
						}
					}
				}
			}
			finally
			{
				lock.unlock();
			}
		}
	}

	// //////////////////////////////////////////////

	public final HashMap<Integer, TouchPointer> getActivePointers()
	{
		// Returns the live map itself, not a copy; callers may see it change during onTouchEvent.
		return pointersById;
	}

	// //////////////////////////////////////////////

	public final void pause()
	{
		enabled = false;
		lock.lock();
	}

	public final void resume()
	{
		enabled = true;
		lock.unlock();
	}

}
