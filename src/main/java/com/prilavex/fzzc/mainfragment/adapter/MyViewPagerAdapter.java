/*
 * Endless image carousel: getCount reports Integer.MAX_VALUE pages and page p shows image p %
 * size, so several live pages can share one ImageView, and liveCount tracks how many of them hold
 * each view.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无限轮播：页数取最大值，第 i 页显示第 i % size 张图片
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private List<ImageView> imageList;
    // 每个图片视图当前被多少个存活的页使用
    private final Map<View, Integer> liveCount = new HashMap<>();

    public MyViewPagerAdapter(List<ImageView> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // imageList must not be empty, because a size of 0 makes the modulo throw
        // ArithmeticException; with 3 images, position 7 shows image 7 % 3 = 1.
        ImageView imageView = imageList.get(position % imageList.size());
        // 同一张图片可能还挂在相邻的页上
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        Integer count = liveCount.get(imageView);
        liveCount.put(imageView, count == null ? 1 : count + 1);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Integer count = liveCount.get(object);
        // With 2 images and pages 3, 4 and 5 alive, image 1 serves pages 3 and 5 with a count of
        // 2; destroying page 3 only lowers the count to 1, because removing the view then would
        // blank page 5.
        if (count != null && count > 1) {
            liveCount.put((View) object, count - 1);
            return;
        }
        liveCount.remove(object);
        container.removeView((View) object);
    }
}
