/*
 * Sets up one timed round of balloon popping. On entry it prepares looping music, builds the score
 * and time display on the overlay view, resets the shared balloon pool and creates a spawner sized
 * to the screen. Play itself runs in components: the state timer carries key refresh, balloon
 * popping and the exit and replay checks, while the frame timer carries GameTimerTask, which
 * counts down, spawns balloons and finally shows the results. Those tasks read and write the
 * package-private fields here, such as score, finished, startTime and the result buttons.
 */
package com.bridario.balloons.screens;

import android.media.MediaPlayer;

import com.game.audio.SoundManager;
import com.game.core.ObjectRegistry;
import com.game.geom.Point;
import com.game.geom.Rectangle;
import com.app.render.GameRenderer;
import com.app.render.OverlayView;
import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.bridario.balloons.BalloonSpawner;
import com.bridario.balloons.GameThread;
import com.bridario.balloons.scene.BalloonButton;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.NumberDisplay;
import com.bridario.balloons.scene.Placard;
import com.bridario.balloons.scene.Sky;
import com.bridario.balloons.scene.TextLabel;

import java.io.IOException;
import java.util.Random;

public class GameScreen extends FrameLoop {

    static final String TAG = GameScreen.class.getSimpleName();

    OverlayView screen;

    TextLabel scoreText;
    NumberDisplay timeCounter;
    BalloonButton backButton, replayButton;

    BalloonSpawner balloonSpawner;

    Point center;

    Random random = new Random();

    long secondNanos = GameThread.clock.NANOS_PER_SECOND;
    int maxBalloons = 75, spawnInterval = 5;

    long lastTime = 0;

    int score = 0;
    boolean finished = false;

    /**
     * Set when the round ends; BalloonExpiryTask measures its button delay from it.
     */
    protected long startTime;

    private MediaPlayer music;

    int unit;
    Point scorePosition;

    @Override
    public final void onEnter() {
        super.onEnter();

        try {
            // The player is only configured here; GameMusicListener starts it once preparation
            // finishes.
            music = SoundManager.getInstance().createMusicPlayer("backgroundMusic.mp3");
            music.setLooping(true);
            music.setOnPreparedListener(new GameMusicListener(this));
        } catch (IOException e) {
            // the game runs without background music
        }

        SoundManager.getInstance().loadSound("balloonPop.mp3");

        screen = (OverlayView) GameRenderer.getInstance().namedViews.get("osd");

        center = new Point(screen.getWidth()/2, screen.getHeight()/2);

        ObjectRegistry.getInstance().register("Sky", new Sky(screen.getWidth()));

        // One layout unit is the view height divided by 12.5, so 1000 px gives 80. The display
        // sizes and offsets below are multiples of it.
        unit = (int) (screen.getHeight() / 12.5f);

        Placard scorePlacard = new Placard(0.2f * unit, screen.getHeight() - 1.2f * unit, unit, "txtScore");
        ObjectRegistry.getInstance().register("ScoreText", scorePlacard);

        // The score digits start a quarter unit to the right of the score placard, aligned with
        // its top.
        scorePosition = new Point( scorePlacard.getBounds().getRight() + 0.25f * unit, scorePlacard.getBounds().getTop());

        TextureRegion timeSprite = TextureAtlas.getInstance().getSprite("txtTime");
        // Placard width from the sprite's aspect ratio at a height of one unit, used to
        // right-align the time placard while leaving room for the counter.
        float timeWidth = (timeSprite.getWidth()/timeSprite.getHeight()) * unit;

        Placard timePlacard = new Placard( screen.getWidth() - timeWidth - 2.45f * unit, scorePlacard.getBounds().getTop(), unit, "txtTime");
        ObjectRegistry.getInstance().register("TimeText", timePlacard);

        timeCounter = new NumberDisplay(screen.getWidth() - 2.2f * unit, timePlacard.getBounds().getTop(), unit);
        ObjectRegistry.getInstance().register("timeCounter",timeCounter);

        scoreText = new TextLabel(scorePosition.getX(), scorePosition.getY(), unit, "letter", "" + score);

        ObjectRegistry.getInstance().register("dto", scoreText);

        // Balloons left in use by the previous screen are released; the pool is filled in
        // MenuScreen.onEnter, not here.
        BalloonPool.getInstance().releaseAll();

        BalloonPool.getInstance().logAll();

        final Rectangle bounds = new Rectangle(0,0,screen.getWidth(), screen.getHeight());

        balloonSpawner = new BalloonSpawner(bounds, 50, (int)(screen.getHeight() * 0.45f), (int)(screen.getHeight() * 0.2f), (int)screen.getHeight(), screen.getHeight()/5, screen.getHeight()/4);
        balloonSpawner.deactivateAll();

        // The choice of timer matters: GameTimerTask later removes breakingTouch from the state
        // timer and adds its result-touch task to the frame timer.
        stateTimer.addComponent("handleKeys", new GameInputTask(this));
        stateTimer.addComponent("breakingTouch", new BalloonBreakTask(this));
        stateTimer.addComponent("backToMenu", new BackToMenuTask(this));
        frameTimer.addComponent("mainAction", new GameTimerTask(this));

    }

    @Override
    protected final void update(final long deltaNanos) {
        super.update(deltaNanos);
    }

    @Override
    protected final void onExit() {
        super.onExit();
        SoundManager.getInstance().pauseAll();
    }


}
