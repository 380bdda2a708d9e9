/*
 * Button state for one keyboard key, which counts as pressed while KeyboardInput reports its code
 * as down.
 */
package com.game.input;

public final class KeyButtonState extends ButtonState
{

    public KeyButtonState(final int keyCode)
    {
        super(keyCode);
    }

    @Override
    protected final boolean isPressed()
    {
        return KeyboardInput.getInstance().isKeyDown(keyCode);
    }
}
