/*
 * Singleton that records which key codes are held; key events fill it and KeyButtonState reads it
 * through isKeyDown. pause clears enabled and takes the lock, so events arriving while paused are
 * dropped rather than queued; resume undoes both.
 */
package com.game.input;

import android.view.KeyEvent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class KeyboardInput extends InputStateGroup
{
    private static KeyboardInput	instance		= new KeyboardInput();

    protected volatile boolean		enabled			= true;

    private final Lock				lock			= new ReentrantLock();

    // A concurrent set, since the game thread reads it while the UI thread changes it.
    protected Set					pressedKeys		= ConcurrentHashMap.newKeySet();

    // //////////////////////
    private KeyboardInput()
    {

    }

    public static final KeyboardInput getInstance()
    {
        return instance;
    }

    // ///////////

    public final void onKeyEvent(final int keyCode, final KeyEvent event)
    {
        // tryLock never blocks the event thread; an event that arrives while the lock is held
        // elsewhere is discarded.
        if (enabled && lock.tryLock())
        {
            try
            {
                switch (event.getAction())
                {
                    case KeyEvent.ACTION_DOWN:
                        // Repeated downs for a key already held leave the set unchanged.
                        pressedKeys.add(keyCode);
                        break;

                    default:
                        // Any action other than ACTION_DOWN, such as ACTION_UP, clears the key.
                        pressedKeys.remove(keyCode);
                }
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    // //////////////////////


    public final boolean isKeyDown(final int keyCode)
    {
        // Read without the lock; the concurrent set keeps the read safe beside an add or remove.
        return pressedKeys.contains(keyCode);
    }

    // //////////////////////

    public final void pause()
    {
        enabled = false;
        lock.lock();
    }

    /**
     * Must pair with an earlier pause on the same thread, since unlocking a ReentrantLock that the
     * thread does not hold throws IllegalMonitorStateException.
     */
    public final void resume()
    {
        enabled = true;
        lock.unlock();
    }
}
