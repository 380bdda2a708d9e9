package com.google.ads;

/**
 * Stand-in for the ad SDK (not available here): the listener told when an ad has arrived.
 */
public interface c_2 {
    void a(a_2 ad);
}
