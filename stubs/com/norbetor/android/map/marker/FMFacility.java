/*
 * Stand-in for the indoor-map SDK's facility node (its engine is not available); the stand-in
 * map has no facilities.
 */
package com.norbetor.android.map.marker;

public class FMFacility extends FMNode {
}
