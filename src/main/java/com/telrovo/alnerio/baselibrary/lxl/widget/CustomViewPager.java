/*
 * Plain ViewPager with only the two-argument constructor, so it can be inflated from XML but not
 * built in code.
 */
package com.telrovo.alnerio.baselibrary.lxl.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面容器（布局中使用）
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
