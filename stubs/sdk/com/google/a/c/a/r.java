package com.google.a.c.a;

import java.util.TimerTask;

/**
 * Stand-in for the analytics SDK (not available here): the stop timer's task, which ends the
 * tracker's session when no activity started again in time.
 */
public final class r extends TimerTask {

    private final p tracker;

    public r(p tracker, byte unused) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.inSession = false;
    }
}
