package com.bridario.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.render.GameRenderer;
import com.bridario.balloons.Main;
import com.bridario.balloons.screens.MenuScreen;
import com.bridario.balloons.screens.ScoreBoard;
import com.game.core.GameState;
import com.game.core.ObjectRegistry;
import com.game.core.StatefulGameLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host that starts the game: Robolectric runs Main as a device would (create, start,
 * resume, then its window shows), lets the loading screen hand over to the menu and prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static ActivityController<Main> launch() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create().start().resume().visible();
        waitFor(() -> currentScreen() instanceof MenuScreen);
        return controller;
    }

    /**
     * Runs the UI thread's posted work until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("the game did not get there in time");
            }
            // the UI thread's clock goes on as the real one does
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen that the game runs, once it has entered it and set its tasks up.
     */
    public static GameState currentScreen() {
        GameState screen = (GameState) read(StatefulGameLoop.class, "currentState");
        return ((Map<?, ?>) read(read(screen, "stateTimer"), "components")).isEmpty() ? null : screen;
    }

    public static Map<String, Object> registeredObjects() {
        return (Map<String, Object>) read(ObjectRegistry.class, "registry");
    }

    /** Reads a field of the object, or a static one where the target is a class. */
    public static Object read(Object target, String name) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    @Test
    public void start() {
        launch();
        waitFor(() -> GameRenderer.getInstance().getLastSpriteCount() > 0);
        StringBuilder shown = new StringBuilder();
        int balloons = 0;
        for (String name : registeredObjects().keySet()) {
            if (name.startsWith("balloon#")) {
                balloons++;
            } else {
                shown.append(shown.length() == 0 ? "" : ", ").append(name);
            }
        }
        System.out.println("Screen: " + currentScreen().getClass().getSimpleName());
        System.out.println("Shown: " + shown + " and " + balloons + " pooled balloons");
        System.out.println("Sprites drawn in the last frame: " + GameRenderer.getInstance().getLastSpriteCount());
        System.out.println("BEST SCORE: " + ScoreBoard.getBestScore());
    }
}
