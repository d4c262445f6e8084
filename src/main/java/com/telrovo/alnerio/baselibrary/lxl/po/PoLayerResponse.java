/*
 * Gson shape of a layer list: only data is read, each entry giving the capitalized key LayerName,
 * and other JSON keys are ignored.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 图层列表
 */
public class PoLayerResponse implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String LayerName;

        public String getLayerName() {
            return LayerName;
        }
    }
}
