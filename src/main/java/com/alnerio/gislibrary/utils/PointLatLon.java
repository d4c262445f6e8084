/*
 * Immutable latitude and longitude pair; both values are set only in the constructor.
 */
package com.alnerio.gislibrary.utils;

/**
 * 经纬度点
 */
public class PointLatLon {

    private double lat;
    private double lon;

    public PointLatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
