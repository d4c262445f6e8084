package com.baidu.location.indoor.mapversion.matching;

/**
 * Stand-in for the Baidu location SDK's internal indoor MapMatcher. There are no indoor maps here,
 * so no step is matched: match returns null.
 */
public class MapMatcher {

    public static double[] match(String floor, double distanceEst, double azimuthEst, double azimuthAvg) {
        return null;
    }
}
