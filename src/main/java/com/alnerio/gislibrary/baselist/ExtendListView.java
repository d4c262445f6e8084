/*
 * Extends ListView with a text header row for pull-to-refresh and a text footer row for load-more,
 * both reporting to an IXListViewListener. onTouchEvent shows the header when the list is dragged
 * downward at its top, and fires onRefresh on release. Reaching the last row when scrolling stops,
 * or tapping the footer, fires onLoadMore. Both actions share the mLoading flag, so only one
 * request runs at a time. The flag stays set until the owner calls onRefreshComplete.
 */
package com.alnerio.gislibrary.baselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表（头部占第 0 行）
 */
public class ExtendListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onLoadFirstPage();
    }

    private IXListViewListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    private boolean mPullLoadEnable;
    private boolean mLoading;
    /**
     * A value of -1 means no press is being tracked.
     */
    private float mDownY = -1;

    public ExtendListView(Context context) {
        this(context, null);
    }

    public ExtendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = row(context, "下拉刷新");
        mHeader.setVisibility(View.GONE);
        addHeaderView(mHeader);
        mFooter = row(context, "加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(this);
    }

    private TextView row(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // The padding is in pixels: 24 above and 24 below the centred text.
        tv.setPadding(0, 24, 0, 24);
        tv.setText(text);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // The footer is added only when the list has no footer yet, so repeated enable calls do
        // not add it twice.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooter);
        } else if (!enable) {
            removeFooterView(mFooter);
        }
    }

    /** 刷新或加载结束 */
    public void onRefreshComplete() {
        // Clears the shared loading flag and resets the header and footer text. It must be called
        // after every refresh or load, or later gestures are ignored.
        mLoading = false;
        mHeader.setVisibility(View.GONE);
        mHeader.setText("下拉刷新");
        mFooter.setText("加载更多");
    }

    /** 没有数据 */
    public void setNoData() {
        // Changes only the footer text. Call it after onRefreshComplete, which would otherwise
        // reset the text to "加载更多".
        mFooter.setText("暂无数据");
    }

    private void loadMore() {
        // A disabled footer, a request already running, or no listener all make this a no-op.
        if (mPullLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header appears only when row 0 is visible and the finger is below the point
                // where it went down.
                if (getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > 0) {
                    mHeader.setVisibility(View.VISIBLE);
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and any other action, so a cancelled drag with the
            // header visible still triggers a refresh.
            default:
                // 在顶部下拉松手：刷新
                if (mHeader.getVisibility() == View.VISIBLE && !mLoading && mListener != null) {
                    mLoading = true;
                    mHeader.setText("正在刷新...");
                    mListener.onRefresh();
                }
                // Resets the press position so the next gesture starts fresh.
                mDownY = -1;
                break;
        }
        // Every event is still passed to ListView, so normal scrolling works alongside the pull
        // detection.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚到底部：加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
