/*
 * Main menu. On entry it requests an interstitial on the UI thread, prepares looping music, fills
 * and resets the balloon pool, and lays out the logo, the new game and exit bubbles, the
 * best-score caption and the studio logo, registering each with the ObjectRegistry. Four
 * state-timer tasks handle keys, touches, the back key and the buttons. Until new game is pressed,
 * each update spawns balloons; once NewGameTask sets started and startTime, spawning stops and
 * update switches to a new GameScreen one second later, or sooner if no balloon is left in use.
 */
package com.bridario.balloons.screens;

import android.media.MediaPlayer;

import com.game.audio.SoundManager;
import com.game.core.ObjectRegistry;
import com.game.geom.Rectangle;
import com.app.render.Color;
import com.app.render.GameRenderer;
import com.app.render.OverlayView;
import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.bridario.balloons.BalloonSpawner;
import com.bridario.balloons.GameThread;
import com.bridario.balloons.Main;
import com.bridario.balloons.scene.Bubble;
import com.bridario.balloons.scene.BalloonPool;
import com.bridario.balloons.scene.Caption;
import com.bridario.balloons.scene.Placard;
import com.bridario.balloons.scene.Sky;

import java.io.IOException;
import java.util.Random;

public class MenuScreen extends FrameLoop {

    private static final String TAG = MenuScreen.class.getSimpleName();

    OverlayView screen;

    Bubble newGameButton, exitButton;

    BalloonSpawner balloonSpawner;

    Random random = new Random();

    long quarterSecondNanos = GameThread.clock.NANOS_PER_SECOND / 4;

    /**
     * balloonLimit is the number of balloons the shared pool is filled with on entry.
     */
    int unitWidth = 128, balloonLimit = 128, balloonSpeed = 2;
    long score = 0, startTime;
    boolean started = false;

    /**
     * Wait between pressing new game and switching screens: one second.
     */
    private final long durationNanos = GameThread.clock.NANOS_PER_SECOND;

    private MediaPlayer music;

    private int titleY;

    @Override
    public final void onEnter() {

        // runOnUiThread posts UiThreadTask to Android's UI thread instead of running it on the
        // game thread.
        Main.getInstance().runOnUiThread(new UiThreadTask(this));

        super.onEnter();

        try {
            music = SoundManager.getInstance().createMusicPlayer("backgroundMusic.mp3");
            music.setLooping(true);
            music.setOnPreparedListener(new MenuMusicListener(this));
        } catch (IOException e) {
            // the menu runs without background music
        }

        SoundManager.getInstance().loadSound("balloonPop.mp3");

        screen = (OverlayView) GameRenderer.getInstance().namedViews.get("osd");

        ObjectRegistry.getInstance().register("Sky", new Sky(screen.getWidth()));
        // The pool is filled with balloonLimit balloons, then all of them are released so that
        // none stay in use from an earlier screen.
        BalloonPool.getInstance().populate(balloonLimit);
        BalloonPool.getInstance().releaseAll();

        BalloonPool.getInstance().logAll();

        final Rectangle bounds = new Rectangle(0,0,screen.getWidth(), screen.getHeight());

        balloonSpawner = new BalloonSpawner(bounds, 25, (int)(screen.getHeight() * .25), (int)(screen.getHeight() * .125), (int)screen.getHeight(), screen.getHeight()/5, screen.getHeight()/4);
        balloonSpawner.deactivateAll();

        // The buttons use the renderer's screen size; buttonSize is one ninth of its width.
        float buttonY = GameRenderer.getInstance().getScreenHeight() / 2;
        float buttonSize = GameRenderer.getInstance().getScreenWidth() / 9;

        TextureRegion logoSprite = TextureAtlas.getInstance().getSprite("logo");
        float width = 0.9f * screen.getWidth();
        // The logo is 90% of the view width, with its height keeping the sprite's original aspect
        // ratio, and is placed so that its upper edge sits buttonSize below the view height.
        float height = logoSprite.originalHeight / logoSprite.originalWidth * width;
        float logoX = ( screen.getWidth() - width ) / 2;
        float logoY = screen.getHeight() - height - buttonSize;
        Placard logoPlacard = new Placard(logoX, logoY, height, "logo" );
        ObjectRegistry.getInstance().register("Logo", logoPlacard);

        this.newGameButton = new Bubble("btnNewGame", buttonY, 4.5f * buttonSize, buttonSize);
        this.exitButton = new Bubble("btnExit", buttonY, 2.5f * buttonSize, buttonSize);


        ObjectRegistry.getInstance().register("newGameButton", newGameButton);
        ObjectRegistry.getInstance().register("exitButton", exitButton);

        // titleY, one eighteenth of the view height (1080 px gives 60), serves as the caption's y
        // and letter height and as the studio logo's x and y.
        titleY = (int)( screen.getHeight() / 18 );

        // Centred by measuring the caption at that letter height: x = (view width - text width) /
        // 2.
        float titleX = ( screen.getWidth() - Caption.measureWidth( titleY, "letter", "BEST SCORE: " + ScoreBoard.getInstance().getBestScore() ) ) / 2;

        Caption bestScoreText = new Caption( titleX, titleY, titleY, "letter", "BEST SCORE: " + ScoreBoard.getInstance().getBestScore(), new Color(0, 0) );

        ObjectRegistry.getInstance().register("BestScoreText", bestScoreText);

        TextureRegion studioLogoSprite = TextureAtlas.getInstance().getSprite("bridario");
        float studioLogoWidth = 0.2F * screen.getWidth();
        float studioLogoHeight = studioLogoSprite.originalHeight / studioLogoSprite.originalWidth *  studioLogoWidth;

        // The studio logo is 20% of the view width wide, with its height from the sprite's
        // original aspect ratio, placed at (titleY, titleY).
        Placard studioLogoPlacard = new Placard(titleY, titleY, studioLogoHeight, "bridario" );

        ObjectRegistry.getInstance().register("bridario", studioLogoPlacard );

        stateTimer.addComponent("handleKeys", new MenuInputTask(this));
        stateTimer.addComponent("handleTouch", new MenuBalloonTask(this));
        stateTimer.addComponent("exit", new BackKeyExitTask(this));
        stateTimer.addComponent("menu", new NewGameTask(this));

    }

    @Override
    protected final void update(final long deltaNanos) {
        // The base loop update runs first, then the start countdown is checked.
        super.update( deltaNanos );
        if ( started ) {
            if (startTime + durationNanos <= GameThread.clock.nanoTime()) {

                // The state timer is flagged as stopped before the switch, as on every other path
                // that leaves this screen.
                stateTimer.stopped = true;

                GameThread.getInstance().queueState(new GameScreen());
                GameThread.getInstance().applyPendingState();
            }
            // Only one branch switches screens, so a single GameScreen is committed.
            else if (BalloonPool.getInstance().getInUse().size() <= 0) {

                stateTimer.stopped = true;

                GameThread.getInstance().queueState(new GameScreen());
                GameThread.getInstance().applyPendingState();


            }
        } else {
            // Spawning happens only before new game is pressed, so after that the in-use count can
            // fall to zero and end the wait early.
            this.balloonSpawner.spawn();
        }
    }

    @Override
    protected final void onExit() {

        super.onExit();
        SoundManager.getInstance().pauseAll();
    }

}
