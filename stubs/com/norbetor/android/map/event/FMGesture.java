/*
 * Stand-in for the indoor-map SDK's gesture kinds (its engine is not available).
 */
package com.norbetor.android.map.event;

public enum FMGesture {
    SINGLETAP,
    LONGPRESS
}
