package com.telrovo.alnerio.baselibrary.lxl.utils;

import team.cn.basicsmanage.service.Gps;

/**
 * 坐标转换
 */
public class CoordsConversion {

    /**
     * WGS84 转 百度BD09（先转火星坐标GCJ02，再加百度偏移）
     */
    public static Gps Gps84_To_Bd09(double lat, double lon) {
        Gps gcj = team.cn.basicsmanage.service.CoordsConversion.gps84_To_Gcj02(lat, lon);
        double x = gcj.getWgLon(), y = gcj.getWgLat();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
