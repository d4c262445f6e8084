/*
 * Shows a list of PoLikeListResponse entries in a popup that takes the full screen height and four
 * sevenths of its width, with rows filled by AdapteLikeMap. The constructor inflates the layout,
 * sizes the window and binds the list. onItemClickListener closes the popup and passes the tapped
 * entry to the CustomInterface callback. A tap is looked up by position in datas, so datas and the
 * adapter must hold the same list, and nofifychangent replaces both together.
 */
package com.alnerio.gislibrary.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.adapter.AdapteLikeMap;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLikeListResponse;

import java.util.List;

public class CustomViewPopupCollection extends PopupWindow {
    private final View view;
    private Context mContext;

    public ListView moreListView;
    private final AdapteLikeMap popupAdapter;
    /**
     * The list that tap positions index into, kept in step with the adapter's data so that
     * position n is the row drawn at n.
     */
    private List<PoLikeListResponse.DataBean> datas;


    private CustomInterface mListener;
    private Intent mIntent;

    public CustomViewPopupCollection(final Context context, List<PoLikeListResponse.DataBean> data, CustomInterface listener) {
        /********内容view*********/
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popwindow_layer, null);
        mContext = context;
        datas = data;
        mListener = listener;
        setContentView(view);
        /********PopupWindow*********/
        // 获取屏幕高和宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // 设置弹出窗体显示时的宽度和高度
        setWidth(width * 4 / 7);
        setHeight(height);
        // 设置弹出窗体动画效果
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_pop_style);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        moreListView = (ListView) view.findViewById(R.id.lv_layer);
        popupAdapter = new AdapteLikeMap(mContext);
        popupAdapter.setDatas(data);
        moreListView.setAdapter(popupAdapter);
        // The field initializer for onItemClickListener runs before this constructor body, so the
        // listener is already assigned when it is attached here.
        moreListView.setOnItemClickListener(onItemClickListener);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup closes before the callback runs, so the callback sees the window already
            // dismissed.
            dismiss();
            PoLikeListResponse.DataBean dataBean = datas.get(position);
            mListener.itemClickListener(dataBean);
        }
    };

    /**
     * Replaces the rows shown and tapped, and redraws them.
     */
    public void nofifychangent(List<PoLikeListResponse.DataBean> list) {
        datas = list;
        popupAdapter.setDatas(list);
        popupAdapter.notifyDataSetChanged();
    }

    public void setOnPopOnLoadMoreClickListener(CustomInterface listener) {
        mListener = listener;
    }

    public interface CustomInterface {
        void itemClickListener(PoLikeListResponse.DataBean data);

    }

}
