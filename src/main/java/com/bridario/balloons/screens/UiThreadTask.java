/*
 * Runnable that the menu posts to the UI thread so the interstitial is shown there rather than on
 * the game thread.
 */
package com.bridario.balloons.screens;

import com.bridario.balloons.Main;

final class UiThreadTask implements Runnable {

    UiThreadTask(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final void run() {
        Main.getInstance().showInterstitial();
    }

    final MenuScreen screen;
}
