/*
 * Custom LinearLayout that shows one item of a JSONArray at a time, writing its "title" into the
 * first TextView and its "author" and "time" into the second, then slides both views vertically. A
 * single Runnable on the view's Handler does each step and reposts itself every 3000 ms, so
 * startScroll begins the cycle and stopScroll removes the pending step. setJsonArray must be
 * called before startScroll, since every step reads jsonArray. A click on the layout reports the
 * index of the item last shown to the registered listener.
 */
package com.prilavex.fzzc.mainfragment.po;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollBanner extends LinearLayout {
    private Handler handler;
    private Runnable runnable;
    private TextView mBannerTV1, mBannerTV2;
    LinearLayout notice_lb_layout;
    private boolean isShow = false;//每次滚动翻转，为true时mBannerTV1滑出、mBannerTV2滑入，反之亦然
    private int startY1, endY1, startY2, endY2;
    private int position = 0;//文本显示的实际位置
    /**
     * Slide distance for both TextViews, used as translationY in pixels.
     */
    private int offsetY = 100;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
        mBannerTV1 = contentView.findViewById(R.id.tv_banner1);
        mBannerTV2 = contentView.findViewById(R.id.tv_banner2);
        notice_lb_layout = contentView.findViewById(R.id.notice_lb_layout);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // isShow flips before the animation is chosen, so the first step, starting from
                // false, runs the true case.
                isShow = !isShow;
                //到达末尾后从头开始轮播
                if (position == jsonArray.length()) {
                    position = 0;
                }
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    mBannerTV1.setText(jsonObject.optString("title"));
                    mBannerTV2.setText(jsonObject.optString("author") + "  " + jsonObject.optString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A final copy is captured because position is incremented at the end of this
                // step; the listener must report the item shown now, not the next one.
                final int shownPosition = position;
                notice_lb_layout.setClickable(true);
                // The listener is replaced on each step, so only the latest index is ever
                // reported.
                notice_lb_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(shownPosition);
                        }
                    }
                });

                // Worked values with offsetY 100: when isShow is true TV1 moves 0 to -100 and TV2
                // 100 to 0; when false TV1 moves 100 to 0 and TV2 0 to -100. Each slide takes 300
                // ms.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1).setDuration(300);
                animator1.start();

                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                final ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2).setDuration(300);
                animator2.start();

                // Reposting keeps the cycle going until stopScroll; calling startScroll twice
                // starts a second chain that also advances position, and removeCallbacks in
                // stopScroll removes both.
                handler.postDelayed(this, 3000);
                position++;
            }
        };
    }

    /**
     * Package-visible and null until setJsonArray; a step with null throws NullPointerException at
     * length().
     */
    JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void startScroll() {
        // post runs the first step as soon as the Handler's queue reaches it, without the 3000 ms
        // delay.
        handler.post(runnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }

}
