package com.google.ads;

/**
 * Stand-in for the ad SDK (not available here): an ad that its listener is told about.
 */
public interface a_2 {
}
