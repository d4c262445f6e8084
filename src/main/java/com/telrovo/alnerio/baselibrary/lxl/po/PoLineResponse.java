/*
 * Gson shape of one track: data holds a distance and the ordered list of points, each with
 * latitude and longitude as doubles.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 巡检轨迹：里程（公里）和轨迹点（WGS84）
 */
public class PoLineResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        //Gson读作Double
        private Object distance;
        private List<LonlatBean> lonlat;

        /**
         * Returns Object, so callers must test for a Number before use; it is null when the key is
         * missing.
         */
        public Object getDistance() {
            return distance;
        }

        public List<LonlatBean> getLonlat() {
            return lonlat;
        }

        public static class LonlatBean implements Serializable {
            /**
             * A missing coordinate reads as 0.0, the double default.
             */
            private double latitude;
            private double longitude;

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
