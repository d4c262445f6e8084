package com.baidu.location.indoor;

/**
 * Stand-in for the Baidu location SDK's internal DeadReckoningEngine: only its listener type, which
 * the committed DeadReckoningListener implements. Nothing here runs step detection.
 */
public class DeadReckoningEngine {

    public interface Listener {
        void onDeadReckoning(double distanceEst, double azimuthEst, double azimuthAvg, long timestamp);
    }
}
