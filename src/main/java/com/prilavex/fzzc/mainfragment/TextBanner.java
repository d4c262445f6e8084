/*
 * ViewFlipper that builds one child view per Adapter item and fades between them. setAdapter links
 * the adapter back to the banner, so the adapter's notifyDataChange can rebuild every child.
 * Flipping runs only when there is more than one item.
 */
package com.prilavex.fzzc.mainfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

/**
 * 逐条翻动的文字轮播（待办），内容由 Adapter 提供，每 3 秒翻一条
 */
public class TextBanner extends ViewFlipper {

    private Adapter mAdapter;

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flip interval in milliseconds: 3000 means one item every 3 seconds.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // This back-link is what lets notifyDataChange reach this banner. The adapter must not be
        // null.
        adapter.mBanner = this;
        refresh();
    }

    // 按 Adapter 重建每一条
    private void refresh() {
        // Flipping is stopped before the children are removed, and restarted below only if needed.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Views are created anew on every refresh; earlier views are not reused.
            View view = mAdapter.onCreateView(this);
            mAdapter.onBindViewData(view, i);
            addView(view);
        }
        // With one item the banner stays still; with zero items it shows nothing.
        if (mAdapter.getCount() > 1) {
            startFlipping();
        }
    }

    public abstract static class Adapter {
        /**
         * Set by setAdapter. If one adapter is given to two banners, only the last one is
         * refreshed.
         */
        private TextBanner mBanner;

        public abstract int getCount();

        public abstract View onCreateView(@NonNull ViewGroup parent);

        public abstract void onBindViewData(@NonNull View view, int position);

        // 数据变化后刷新所在的轮播
        public void notifyDataChange() {
            // Does nothing until the adapter has been attached with setAdapter.
            if (mBanner != null) {
                mBanner.refresh();
            }
        }
    }
}
