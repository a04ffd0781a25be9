/*
 * Stand-in for the indoor-map SDK's linear interpolator (its engine is not available). The
 * stand-in does not animate floor switches, so it computes nothing.
 */
package com.norbetor.android.map.animator;

public class FMLinearInterpolator implements FMInterpolator {
}
