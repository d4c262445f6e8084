/*
 * Pages a fixed list of views: instantiateItem attaches the view at the page position and returns
 * that view as the page key, isViewFromObject compares by identity, and destroyItem detaches the
 * view at that position again.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 分页：第 i 页显示 views 中的第 i 个 View
 */
public class MyPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MyPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view must have no parent at this point, since ViewGroup.addView throws
        // IllegalStateException for a view that is already attached.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }
}
