package com.facebook.ads;

/**
 * Stand-in for the ad network's library, which is not rebuilt here: an ad that the listeners are
 * told about.
 */
public interface Ad {
}
