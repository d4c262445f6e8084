/*
 * Holder for map data passed from a web page. The nested bean keeps an area's bounds as two
 * coordinate lists, exposed read-only through getters.
 */
package shy.cn.webmanage.po;

import java.util.List;

/**
 * 网页传来的地图数据
 */
public class PoShowGis {

    public static class GisdataBean {

        /**
         * 区域范围, max/min 都是 [经度, 纬度]
         */
        public static class AabbBean {
            private List<Double> max;
            private List<Double> min;

            public List<Double> getMax() {
                return max;
            }

            public List<Double> getMin() {
                return min;
            }
        }
    }
}
