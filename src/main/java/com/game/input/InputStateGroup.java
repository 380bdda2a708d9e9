/*
 * Keeps button states by string id in a LinkedHashMap and updates or resets all of them in one
 * call. updateAll and resetAll visit the states in the order their ids were first put, and putting
 * an existing id replaces its state without moving it.
 */
package com.game.input;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class InputStateGroup
{
    protected Map states = new LinkedHashMap();

    // ////////////////////

    public final ButtonState getState(final String stateId)
    {
        // Returns null for an id that was never put.
        return (ButtonState) states.get(stateId);
    }

    public final void putState(final String stateId, final ButtonState keyState)
    {
        states.put(stateId, keyState);
    }

    // ////////////////////

    public final void updateAll()
    {
        for (Iterator i = states.values().iterator(); i.hasNext();)
        {
            ((ButtonState) i.next()).update();
        }

    }

    public final void resetAll()
    {
        for (Iterator i = states.values().iterator(); i.hasNext();)
        {
            ((ButtonState) i.next()).reset();
        }

    }
}
