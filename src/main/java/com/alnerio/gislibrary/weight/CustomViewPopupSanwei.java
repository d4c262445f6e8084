/*
 * Lists PoSanWei2Response entries through AdapterSanweiMap in a side popup that takes the full
 * screen height and four sevenths of its width. A tap looks up the entry at the same position in
 * datas and passes it to the CustomInterface callback, and the popup stays open. The list has no
 * header, so list positions and datas indexes are the same.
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
import com.alnerio.gislibrary.adapter.AdapterSanweiMap;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSanWei2Response;

import java.util.List;

public class CustomViewPopupSanwei extends PopupWindow {
    private final View view;
    private Context mContext;
    public ListView moreListView;
    private AdapterSanweiMap popupAdapter;
    private CustomInterface mListener;
    private Intent mIntent;
    /**
     * The same list that is handed to the adapter, and this class has no method to replace it, so
     * the rows and the tap lookups stay aligned.
     */
    List<PoSanWei2Response.DataBean> datas;

    public CustomViewPopupSanwei(final Context context, List<PoSanWei2Response.DataBean> data, CustomInterface listener) {
        /********内容view*********/
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popwindow_layer, null);
        mContext = context;
        mListener = listener;
        datas = data;
        setContentView(view);
        /********PopupWindow*********/
        // 获取屏幕高和宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The multiplication happens before the division, which keeps the fraction: a screen 720
        // pixels wide gives 2880 / 7 = 411.
        int width = metrics.widthPixels * 4 / 7;
        int height = metrics.heightPixels;

        // 设置弹出窗体显示时的宽度和高度
        setWidth(width);
        setHeight(height);
        // 设置弹出窗体动画效果
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_pop_style);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();

        moreListView = (ListView) view.findViewById(R.id.lv_layer);
        // Unlike the other list popups, this adapter is built without a Context and is filled
        // through setData.
        popupAdapter = new AdapterSanweiMap();
        popupAdapter.setData(datas);
        moreListView.setAdapter(popupAdapter);

        moreListView.setOnItemClickListener(onItemClickListener);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PoSanWei2Response.DataBean dataBean = datas.get(position);
            // The popup is not dismissed here, so closing it is left to the callback or to a touch
            // outside it.
            mListener.itemClickListener(dataBean);
        }
    };


    public void setOnPopOnLoadMoreClickListener(CustomInterface listener) {
        mListener = listener;
    }

    public interface CustomInterface {
        void itemClickListener(PoSanWei2Response.DataBean data);

    }

}
