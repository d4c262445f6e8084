/*
 * A ViewPager that never moves a page on a user swipe, so pages change only through code.
 * setCurrentItem(int) always jumps without animation. isSlide, false by default, controls only
 * whether touches are intercepted from child views.
 */
package com.prilavex.fzzc.mainfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FragmentPager extends ViewPager {
    // 重写viewpager ,禁止viewpager左右滑动
    private boolean isSlide=false;
    public void setSlide(boolean slide) {
        isSlide = slide;
    }
    public FragmentPager(Context context) {
        super(context);
    }

    public FragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With isSlide true, touches are taken from children, but onTouchEvent still rejects them,
        // so no swipe happens either way.
        return isSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
