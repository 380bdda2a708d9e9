package com.game.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.app.render.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {

    static void send(int action, float x, float y) {
        TouchInput.getInstance().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void everyDownGetsAFreshIdAndEndedPointersAreSweptOnceTaken() {
        GameRenderer.initialize(Robolectric.buildActivity(Activity.class).create().get());
        TouchInput touch = TouchInput.getInstance();

        send(MotionEvent.ACTION_DOWN, 10, 20);
        TouchPointer first = touch.getActivePointers().get(1);
        assertEquals("y is flipped to grow upward", 320 - 20, first.position.getY(), 0);
        send(MotionEvent.ACTION_MOVE, 15, 40);
        assertEquals(280, first.position.getY(), 0);
        assertEquals(300, first.startPosition.getY(), 0);

        send(MotionEvent.ACTION_DOWN, 50, 60);
        assertTrue("a new down on the same index ends the old pointer", first.ended);
        TouchPointer second = touch.getActivePointers().get(2);
        send(MotionEvent.ACTION_UP, 50, 60);
        assertTrue(second.ended);
        assertEquals("ended pointers stay until the game has taken them", 2, touch.getActivePointers().size());

        first.isNew = false;
        send(MotionEvent.ACTION_DOWN, 70, 80);
        assertFalse(touch.getActivePointers().containsKey(1));
        assertTrue("an untaken pointer stays", touch.getActivePointers().containsKey(2));
        assertTrue(touch.getActivePointers().containsKey(3));
    }
}
