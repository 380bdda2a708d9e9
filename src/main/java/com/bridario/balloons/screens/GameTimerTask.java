/*
 * Runs the sixty-second round clock and then ends the round. While time remains, each frame
 * advances the clock by the engine's last frame delta, updates the countdown and the animated
 * score text, and spawns balloons. Once time is up, a single pass guarded by finished records the
 * score, builds the time-up and result display, and swaps the popping touch task for the
 * result-button task.
 */
package com.bridario.balloons.screens;

import com.game.core.Component;
import com.game.core.ObjectRegistry;
import com.app.render.Color;
import com.app.render.TextureRegion;
import com.app.render.TextureAtlas;
import com.bridario.balloons.GameThread;
import com.bridario.balloons.scene.BalloonButton;
import com.bridario.balloons.scene.Caption;
import com.bridario.balloons.scene.Placard;

final class GameTimerTask extends Component {

    /**
     * Elapsed round time in seconds, kept as a float.
     */
    float timer = 0;

    GameTimerTask(GameScreen gameScreen) {
        super();
        screen = gameScreen;
    }

    @Override
    public final void update() {

        if ( timer < 60 ) {
            // Delta nanos divided by nanos per second gives seconds; with one billion per second,
            // a 16,000,000 ns frame adds 0.016.
            timer = timer + (float) screen.engine.getLastDelta() / GameThread.clock.NANOS_PER_SECOND;
            // Whole seconds left, truncated: at a timer of 12.7 the counter shows 60 - 12 = 48.
            screen.timeCounter.setValue( 60 - (int) timer);

            screen.scoreText.setText(screen.score + "");

            screen.scoreText.update();

            screen.scoreText.moveLetters();

            // keep the score text centred on its position while it grows
            screen.scoreText.setY(screen.scorePosition.getY());
            float oldWidth = screen.scoreText.getWidth();
            float newWidth = screen.scoreText.getWidth()/screen.scoreText.getGrowthRatio();
            // A width of 120 with a growth ratio of 1.2 gives a newWidth of 100 and an adjustment
            // of 10, so the text moves 10 to the left and the growth spreads evenly to both sides.
            float adjustment = (oldWidth - newWidth)/2;

            screen.scoreText.setX(screen.scorePosition.getX() - adjustment);

            screen.balloonSpawner.spawn();

        } else {

            if (!screen.finished) {

                // BalloonExpiryTask waits from this time before the result buttons take touches.
                screen.startTime = GameThread.clock.nanoTime();

                // The spawner's balloons get the screen centre as their new target.
                screen.balloonSpawner.updateTargets(screen.center);

                // The display objects are queued for removal, the first two by reference and the
                // placards by their registered names.
                ObjectRegistry.getInstance().queueRemoval(screen.timeCounter);
                ObjectRegistry.getInstance().queueRemoval(screen.scoreText);
                ObjectRegistry.getInstance().queueRemovalByName("TimeText");
                ObjectRegistry.getInstance().queueRemovalByName("ScoreText");

                Color highlight = null;

                // The best score is read before addScore, because afterwards it would already
                // include this score and could never be lower. A new record gets a highlight
                // colour; otherwise highlight stays null.
                if (ScoreBoard.getInstance().getBestScore() < screen.score) {
                    highlight = new Color(0, 0);
                }

                ScoreBoard.getInstance().addScore(screen.score);
                ScoreBoard.getInstance().save();

                TextureRegion timeUpSprite = TextureAtlas.getInstance().getSprite("txtTimeUp");
                float timeUpHeight = screen.unit * 2;
                float timeUpWidth = timeUpSprite.getWidth() / timeUpSprite.getHeight() * timeUpHeight;
                // The time-up text is two units tall, centred horizontally and raised two units
                // above the vertical centre.
                Placard timeUpPlacard = new Placard((screen.screen.getWidth() - timeUpWidth) / 2, ((screen.screen.getHeight() - timeUpHeight) / 2) + screen.unit * 2, timeUpHeight, "txtTimeUp");

                ObjectRegistry.getInstance().register("TimeUpText", timeUpPlacard);

                TextureRegion yourScoreSprite = TextureAtlas.getInstance().getSprite("txtYourScore");
                float yourScoreHeight = screen.unit;
                float yourScoreWidth = yourScoreSprite.getWidth() / yourScoreSprite.getHeight() * yourScoreHeight;
                // The 4.25 units subtracted leave room for the score caption to its right, so the
                // placard and the score sit roughly centred together.
                Placard yourScorePlacard = new Placard((screen.screen.getWidth() - yourScoreWidth - 4.25f * screen.unit) / 2, timeUpPlacard.getBounds().getTop() - screen.unit * 2, screen.unit, "txtYourScore");

                ObjectRegistry.getInstance().register("YourScoreText", yourScorePlacard);

                Caption overallScore = new Caption(yourScorePlacard.getBounds().getRight() + 0.5f * screen.unit, yourScorePlacard.getBounds().getTop(), screen.unit, "letter", screen.score + "", highlight);

                ObjectRegistry.getInstance().register("OverallScore", overallScore);

                TextureRegion replayButtonSprite = TextureAtlas.getInstance().getSprite("btnReplay");
                float replayWidth = (replayButtonSprite.getWidth() / replayButtonSprite.getHeight()) * screen.unit;

                TextureRegion backButtonSprite = TextureAtlas.getInstance().getSprite("btnBack");
                float backWidth = (backButtonSprite.getWidth() / backButtonSprite.getHeight()) * screen.unit;

                // Replay and back form one row spanning replayWidth + 2 units + backWidth, so
                // starting at (width - replayWidth - backWidth)/2 - unit centres it. With a width
                // of 1000, a unit of 80 and button widths of 160 and 120, replay starts at 280 and
                // back at 440 + 160 = 600, ending at 720.
                screen.replayButton = new BalloonButton((screen.screen.getWidth() - replayWidth - backWidth) / 2 - screen.unit, yourScorePlacard.getBounds().getTop() - screen.unit * 2, screen.unit, "btnReplay");
                screen.backButton = new BalloonButton(screen.replayButton.getBounds().getRight() + (screen.unit * 2), screen.replayButton.getBounds().getTop(), screen.unit, "btnBack");

                ObjectRegistry.getInstance().register("ButtonReplay", screen.replayButton);
                ObjectRegistry.getInstance().register("ButtonBack", screen.backButton);

                // From here on, taps go to the result buttons and no longer pop balloons or add to
                // the score.
                screen.frameTimer.addComponent("handleTouch", new BalloonExpiryTask(screen));
                screen.stateTimer.removeComponent("breakingTouch");

                // Set last, so the whole block runs in one update and never again.
                screen.finished = true;
            }

        }
    }

    final GameScreen screen;
}
