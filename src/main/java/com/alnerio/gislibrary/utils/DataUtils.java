/*
 * Delegates interval formatting to ConstantBase.dateDifference, so the input format and output
 * wording are defined there.
 */
package com.alnerio.gislibrary.utils;

import team.cn.basicsmanage.ConstantBase;

/**
 * 时间工具
 */
public class DataUtils {

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）的间隔，如"1小时5分"
     */
    public static String dateDifference(String startTime, String endTime) {
        return ConstantBase.dateDifference(startTime, endTime);
    }
}
