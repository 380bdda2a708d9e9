package com.google.a.c.a;

/**
 * Stand-in for the analytics SDK (not available here): the usages its log notes.
 */
public enum an {
    EASY_TRACKER_ACTIVITY_STOP
}
