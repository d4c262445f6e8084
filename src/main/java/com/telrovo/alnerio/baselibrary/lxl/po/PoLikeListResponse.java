/*
 * Gson shape of the favorites list: data holds entries with FavoritesName and FavoritesID as
 * strings, matched to capitalized JSON keys by field name since nothing renames them.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表
 */
public class PoLikeListResponse implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String FavoritesName;
        private String FavoritesID;

        public String getFavoritesName() {
            return FavoritesName;
        }

        public String getFavoritesID() {
            return FavoritesID;
        }
    }
}
