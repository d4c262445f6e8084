package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay is given; each kind
 * makes its own Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay(BaiduMap map);
}
