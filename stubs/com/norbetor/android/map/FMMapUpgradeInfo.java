/*
 * Stand-in for the indoor-map SDK's map upgrade notice (its engine is not available). The
 * stand-in never upgrades a map, so it never hands one out.
 */
package com.norbetor.android.map;

public class FMMapUpgradeInfo {
}
