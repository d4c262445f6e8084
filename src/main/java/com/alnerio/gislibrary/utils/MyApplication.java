/*
 * Static accessor that returns the global Context held by ApplicationBase, for code in the GIS
 * module.
 */
package com.alnerio.gislibrary.utils;

import android.content.Context;

import team.cn.basicsmanage.ApplicationBase;

/**
 * gis库取全局Context，应用由 ApplicationBase 提供
 */
public class MyApplication {

    public static Context getContext() {
        return ApplicationBase.getContext();
    }
}
