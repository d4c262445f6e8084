/*
 * Immutable latitude/longitude pair returned by CoordsConversion; the getters hold values in
 * whichever system the producing method converted to, such as BD-09 from gcj02_To_Bd09.
 */
package team.cn.basicsmanage.service;

/**
 * 一个坐标点(纬度,经度),由 CoordsConversion 换算得到
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
