/*
 * The list listens to its own scroll state and calls onLoadMore once when scrolling stops with the
 * last row visible; mIsLoading then blocks further calls until the owner calls onLoadMoreComplete.
 */
package com.telrovo.alnerio.baselibrary.lxl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部停下时加载更多
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    //正在加载
    private boolean mIsLoading = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as the scroll listener; a later setOnScrollListener call replaces it
        // and load-more stops firing.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    //加载完成
    public void onLoadMoreComplete() {
        mIsLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 rows, stopping with position 19 visible triggers a load and stopping at 18 does
        // not; an empty list never triggers.
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null && !mIsLoading
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            mIsLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
