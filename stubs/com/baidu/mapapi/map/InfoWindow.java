package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's InfoWindow (a pop-up over a marker). The app only declares a
 * field of this type and never shows one.
 */
public class InfoWindow {
}
