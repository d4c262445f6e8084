/*
 * Converts coordinates between WGS84, GCJ-02 and BD-09 and returns each result as a Gps point with
 * latitude first. WGS84 to GCJ-02 adds offsets from the two transform polynomials, turned into
 * degrees with the ellipsoid constants a and ee. Points outside the China bounding box pass
 * through unchanged. GCJ-02 to WGS84 is a one-step approximation, and BD-09 is reached from GCJ-02
 * by a small rotation and scaling about the origin.
 */
package team.cn.basicsmanage.service;

/**
 * 坐标转换: WGS84(GPS) / GCJ02(国测局,高德,百度定位 setCoordType("gcj02")) / BD09(百度地图)
 */
public class CoordsConversion {

    public static final double pi = 3.1415926535897932384626;
    /**
     * Used only by the BD-09 step.
     */
    public static final double x_pi = pi * 3000.0 / 180.0;
    public static final double a = 6378245.0;
    public static final double ee = 0.00669342162296594323;

    /**
     * WGS84 to 火星坐标系 (GCJ-02)
     */
    public static Gps gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        // The polynomials are evaluated relative to lon 105, lat 35; for example, lat 39.9 and lon
        // 116.4 give x = 11.4 and y = 4.9.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the latitude offset into degrees by dividing by the meridian radius of curvature
        // a(1-ee)/(1-ee·sin²lat)^1.5 times pi/180.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        // Does the same for longitude, using the prime vertical radius a/sqrt(magic) scaled by
        // cos(lat) for the length of the parallel.
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        return new Gps(lat + dLat, lon + dLon);
    }

    /**
     * 火星坐标系 (GCJ-02) to WGS84
     */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        // Approximates the inverse by assuming the forward offset at the GCJ-02 point equals the
        // offset at the unknown WGS84 point, so the result is 2·input − forward(input); outside
        // China the forward step returns the input, so the input comes back unchanged.
        Gps gps = gps84_To_Gcj02(lat, lon);
        return new Gps(lat * 2 - gps.getWgLat(), lon * 2 - gps.getWgLon());
    }

    /**
     * 火星坐标系 (GCJ-02) to 百度坐标系 (BD-09)
     */
    public static Gps gcj02_To_Bd09(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat;
        // Treats (lon, lat) as a plane vector and nudges its length here and its angle on the next
        // line; fixed shifts of 0.006 to latitude and 0.0065 to longitude follow.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * WGS84 to 百度坐标系 (BD-09)
     */
    public static Gps Gps84_To_Bd09(double lat, double lon) {
        Gps gcj02 = gps84_To_Gcj02(lat, lon);
        return gcj02_To_Bd09(gcj02.getWgLat(), gcj02.getWgLon());
    }

    private static boolean outOfChina(double lat, double lon) {
        // A rectangle in degrees; any point outside it skips the offset.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
