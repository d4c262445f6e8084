/*
 * Application class whose getContext exposes the mContext field inherited from ApplicationBase.
 */
package com.prilavex.fzzc;

import android.content.Context;

import team.cn.basicsmanage.ApplicationBase;

/**
 * 应用入口
 */
public class ApplicationMy extends ApplicationBase {

    public static Context getContext() {
        return mContext;
    }
}
