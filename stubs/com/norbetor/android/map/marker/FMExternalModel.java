/*
 * Stand-in for the indoor-map SDK's ground model node (its engine is not available); the
 * stand-in map has no models.
 */
package com.norbetor.android.map.marker;

public class FMExternalModel extends FMNode {
}
