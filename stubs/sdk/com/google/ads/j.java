package com.google.ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK (not available here): an interstitial ad. Loading it answers its
 * listener at once with the interstitial itself; showing it only notes that it was shown.
 */
public final class j implements a_2 {

    public final Interstitial a = new Interstitial();

    public j(Activity activity, String adUnitId) {
    }

    public final class Interstitial {
        final Settings settings = new Settings();
        public boolean shown;

        public Settings e() {
            return settings;
        }

        /** Loads an ad for the request; the listener hears of it straight away. */
        public void a(d_2 request) {
            if (settings.o.listener != null) {
                settings.o.listener.a(j.this);
            }
        }

        /** Shows the loaded ad. */
        public void u() {
            shown = true;
        }
    }

    public static final class Settings {
        public final Listeners o = new Listeners();
    }

    public static final class Listeners {
        c_2 listener;

        public void a(c_2 listener) {
            this.listener = listener;
        }
    }
}
