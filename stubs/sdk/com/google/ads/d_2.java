package com.google.ads;

/**
 * Stand-in for the ad SDK (not available here): a request for an ad.
 */
public final class d_2 {
}
