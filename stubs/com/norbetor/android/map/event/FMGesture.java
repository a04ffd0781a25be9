package com.norbetor.android.map.event;

/**
 * Stand-in for the indoor-map SDK's gesture kinds (its engine is not available).
 */
public enum FMGesture {
    SINGLETAP,
    LONGPRESS
}
