/*
 * Gson shape of the 3D layer list: each entry gives LayerName, DataBaseName and a numeric DataId,
 * matched to capitalized JSON keys by field name.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 三维（布点）图层列表
 */
public class PoSanWei2Response implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String LayerName;
        private String DataBaseName;
        /**
         * A missing DataId reads as 0.
         */
        private int DataId;

        public String getLayerName() {
            return LayerName;
        }

        public String getDataBaseName() {
            return DataBaseName;
        }

        public int getDataId() {
            return DataId;
        }
    }
}
