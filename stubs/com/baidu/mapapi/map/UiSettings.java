package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: which map gestures and controls are on.
 */
public class UiSettings {

    boolean compassEnabled;
    boolean rotateGesturesEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
