/*
 * Drives the TouchInput singleton under Robolectric with synthetic MotionEvents: send for
 * one-finger events and fingers for multi-finger ones. It then checks how pointers are numbered,
 * how y is flipped, when ended pointers are removed, and that fingers are tracked by id rather
 * than by index.
 */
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

    /** Fingers by their ids, each at x 100 + 50 * id (plus movedBy), y 100; index is that of the finger the action is for. */
    static void fingers(int action, int index, float movedBy, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 50 * ids[i] + movedBy;
            coords[i].y = 100;
        }
        // The pointer index goes into the action's upper bits; for example, POINTER_DOWN with
        // index 2 names the third listed finger as the one that went down.
        int indexedAction = action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // After the count and arrays come meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0.
        TouchInput.getInstance().onTouchEvent(MotionEvent.obtain(0, 0, indexedAction, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static TouchPointer startedAt(float x) {
        for (TouchPointer pointer : TouchInput.getInstance().getActivePointers().values()) {
            // Ended pointers are skipped, so a finger can be found by its start x even while older
            // ended pointers stay in the map.
            if (!pointer.ended && pointer.startPosition.getX() == x) {
                return pointer;
            }
        }
        throw new AssertionError("no pointer started at " + x);
    }

    @Test
    public void everyDownGetsAFreshIdAndEndedPointersAreSweptOnceTaken() {
        GameRenderer.initialize(Robolectric.buildActivity(Activity.class).create().get());
        TouchInput touch = TouchInput.getInstance();

        send(MotionEvent.ACTION_DOWN, 10, 20);
        // The map keys are pointer numbers starting at 1 here, and each later down takes the next
        // one: 2, then 3.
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

        // Marking first as taken lets the next down remove it, while second, still new, survives.
        first.isNew = false;
        send(MotionEvent.ACTION_DOWN, 70, 80);
        assertFalse(touch.getActivePointers().containsKey(1));
        assertTrue("an untaken pointer stays", touch.getActivePointers().containsKey(2));
        assertTrue(touch.getActivePointers().containsKey(3));

        // three fingers down, the middle one lifts: the others keep their pointers by finger id
        fingers(MotionEvent.ACTION_DOWN, 0, 0, 0);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 0, 1);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 2, 0, 0, 1, 2);
        // With no offset, finger ids 0, 1 and 2 start at x 100, 150 and 200.
        TouchPointer left = startedAt(100), middle = startedAt(150), right = startedAt(200);

        fingers(MotionEvent.ACTION_POINTER_UP, 1, 0, 0, 1, 2);
        assertTrue(middle.ended);
        // the right finger is now at index 1
        fingers(MotionEvent.ACTION_MOVE, 0, 10, 0, 2);
        assertFalse(right.ended);
        assertEquals(210, right.position.getX(), 0);
        fingers(MotionEvent.ACTION_POINTER_UP, 1, 10, 0, 2);
        assertTrue(right.ended);
        assertFalse(left.ended);
    }
}
