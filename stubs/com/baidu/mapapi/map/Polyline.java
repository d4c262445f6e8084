package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline: a line through the points it was added with.
 */
public class Polyline extends Overlay {

    final List<LatLng> points;
    final int width;
    final int color;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        points = options.points;
        width = options.width;
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
