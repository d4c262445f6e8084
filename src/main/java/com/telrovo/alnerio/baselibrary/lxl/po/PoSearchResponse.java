/*
 * Gson reads data straight into the map SDK's SuggestionResult.SuggestionInfo objects, so the JSON
 * keys must match that class's field names.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.io.Serializable;
import java.util.List;

/**
 * 地址查询结果：每条为一个地点建议（key, city, district）
 */
public class PoSearchResponse implements Serializable {

    private List<SuggestionResult.SuggestionInfo> data;

    public List<SuggestionResult.SuggestionInfo> getData() {
        return data;
    }
}
