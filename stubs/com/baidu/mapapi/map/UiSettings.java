package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: which map gestures and controls are on.
 */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
