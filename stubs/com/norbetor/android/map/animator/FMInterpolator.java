/*
 * Stand-in for the indoor-map SDK's animation interpolator (its engine is not available).
 */
package com.norbetor.android.map.animator;

public interface FMInterpolator {
}
