/*
 * Request body for the address search: Gson writes it as {"jsonData": {...}} carrying city,
 * address, page and pageSize. The fields are set only through the constructors and have no
 * getters.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

/**
 * 地址查询的请求体
 */
public class PoSearch implements Serializable {

    private JsonDataBean jsonData;

    public PoSearch(JsonDataBean jsonData) {
        this.jsonData = jsonData;
    }

    public static class JsonDataBean implements Serializable {
        private String city;
        private String address;
        private int page;
        private int pageSize;

        public JsonDataBean(String city, String address, int page, int pageSize) {
            this.city = city;
            this.address = address;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
