package com.alnerio.gislibrary.api;

import team.cn.basicsmanage.ConstantBase;

/**
 * Retrofit 接口地址
 */
public class Config {
    //GIS 服务
    public static String GIS_BASEURL_GIS = ConstantBase.URL_GIS;
    //业务服务
    public static String GIS_BASEURL_BUSINESS = ConstantBase.URL_P;
}
