/*
 * Converts a WGS84 point to BD09 by calling the basicsmanage conversion, then repacks its Gps
 * result into a PointLatLon.
 */
package com.alnerio.gislibrary.utils;

import team.cn.basicsmanage.service.Gps;

/**
 * 坐标转换
 */
public class CoordsConversion {

    /**
     * WGS84 转 百度BD09
     */
    public static PointLatLon wgs84_T0_bd09(double lat, double lon) {
        Gps bd = team.cn.basicsmanage.service.CoordsConversion.Gps84_To_Bd09(lat, lon);
        return new PointLatLon(bd.getWgLat(), bd.getWgLon());
    }
}
