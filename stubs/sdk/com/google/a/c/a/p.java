package com.google.a.c.a;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the analytics SDK (not available here): the one activity tracker. A session runs
 * from the first activity start until the stop timer that the app schedules fires.
 */
public final class p {

    private static p tracker;

    /** Activities started and not yet stopped. */
    public int a;
    /** Time of the last stop, from c. */
    public long b;
    public final Clock c = System::currentTimeMillis;
    /** The pending stop timer and its task, if any. */
    public Timer d;
    public TimerTask e;

    public boolean inSession;

    public static p a(Context context) {
        if (tracker == null) {
            tracker = new p();
        }
        return tracker;
    }

    public void a(Activity activity) {
        a();
        a++;
        inSession = true;
    }

    /** Cancels the pending stop timer. */
    public void a() {
        if (d != null) {
            d.cancel();
            d = null;
            e = null;
        }
    }

    public interface Clock {
        long a();
    }
}
