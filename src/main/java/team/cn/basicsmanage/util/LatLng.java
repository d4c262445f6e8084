/*
 * Immutable latitude and longitude pair exposed as public final fields.
 */
package team.cn.basicsmanage.util;

/**
 * 一个坐标点(纬度,经度)
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
