/*
 * Checks that queueState defers a scene change. setState enters at once, while a queued scene
 * waits for applyPendingState. That call exits the old scene, enters the new one and runs its
 * first update with a zero delta.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StatefulGameLoopTest {

    /**
     * Static so the nested Scene class can log to it.
     */
    static final List<String> calls = new ArrayList<String>();

    static final class Scene extends GameState {
        final String name;

        Scene(String name) {
            this.name = name;
        }

        @Override
        protected void onEnter() {
            calls.add(name + ".enter");
        }

        @Override
        protected void render(float interpolation) {
        }

        @Override
        protected void update(long delta) {
            calls.add(name + ".update(" + delta + ")");
        }

        @Override
        protected void onExit() {
            calls.add(name + ".exit");
        }
    }

    @Test
    public void queuedStateReplacesTheCurrentOneOnApply() {
        StatefulGameLoop.setState(new Scene("loading"));
        StatefulGameLoop.queueState(new Scene("menu"));
        assertEquals(List.of("loading.enter"), calls);

        assertTrue(StatefulGameLoop.applyPendingState());
        assertEquals(List.of("loading.enter", "loading.exit", "menu.enter", "menu.update(0)"), calls);
        // applyPendingState returns true only when it switched scenes.
        assertFalse("nothing is pending any more", StatefulGameLoop.applyPendingState());
    }
}
