package com.norbetor.android.map.animator;

/**
 * Stand-in for the indoor-map SDK's animation interpolator (its engine is not available).
 */
public interface FMInterpolator {
}
