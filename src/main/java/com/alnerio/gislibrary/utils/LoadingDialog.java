/*
 * Plain Dialog subclass that adds no layout or behaviour beyond the base constructor.
 */
package com.alnerio.gislibrary.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
