/*
 * Checks that a component setting stopped ends the current updateAll pass and that the flag is
 * cleared afterward. It also checks that re-adding under a used key keeps the old order and that
 * disabled components are skipped.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ComponentManagerTest {

    final List<String> ran = new ArrayList<String>();
    final ComponentManager manager = new ComponentManager();

    Component named(String label, boolean stops) {
        return new Component() {
            @Override
            public void update() {
                ran.add(label);
                // Only ever sets the flag, so a component that does not stop leaves an earlier
                // stop in place.
                manager.stopped |= stops;
            }
        };
    }

    @Test
    public void stopCutsOnlyThePassThatSeesIt() {
        manager.addComponent("a", named("a", false));
        manager.addComponent("b", named("b", true));
        manager.addComponent("c", named("c", false));
        manager.updateAll();
        assertEquals(List.of("a", "b"), ran);
        assertEquals(false, manager.stopped);

        ran.clear();
        manager.addComponent("b", named("b2", false));
        Component off = named("c", false);
        off.enabled = false;
        manager.addComponent("c", off);
        manager.updateAll();
        assertEquals("a replaced component keeps its place; a disabled one is skipped", List.of("a", "b2"), ran);
    }
}
