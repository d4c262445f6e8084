/*
 * Side popup with two text entries, each of which calls CustomInterface.loadMoreDatas with a fixed
 * key: "map" for offLine_gismap and "sanwei" for offLine_sanwei. The window takes the full screen
 * height and four sevenths of the screen width, and it stays open after a tap.
 */
package com.alnerio.gislibrary.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnerio.gislibrary.R;

public class CustomViewPopupTools extends PopupWindow {
    private final View view;
    private Context mContext;
    private TextView tv_Offline_GisMap;
    private TextView tv_Offline_Sanwei;

    private CustomInterface mListener;

    public CustomViewPopupTools(final Context context, CustomInterface listener) {
        /********内容view*********/
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popwindow_tools, null);
        mContext = context;
        mListener = listener;
        setContentView(view);
        /********PopupWindow*********/
        // 获取屏幕高和宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The multiplication happens before the division, so a screen 1440 pixels wide gives 5760
        // / 7 = 822.
        int width = metrics.widthPixels * 4 / 7;
        int height = metrics.heightPixels;

        // 设置弹出窗体显示时的宽度和高度
        setWidth(width);
        setHeight(height);
        // 设置弹出窗体动画效果
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_pop_style);
        // Being focusable and outside-touchable lets the back key or a touch outside the window
        // close the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();

        tv_Offline_GisMap = (TextView) view.findViewById(R.id.offLine_gismap);

        tv_Offline_GisMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key string is the only value that tells the listener which entry was tapped,
                // so both keys must match what the listener compares against.
                mListener.loadMoreDatas("map");
            }
        });

        tv_Offline_Sanwei = (TextView) view.findViewById(R.id.offLine_sanwei);

        tv_Offline_Sanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.loadMoreDatas("sanwei");
            }
        });
    }

    public interface CustomInterface {
        void loadMoreDatas(String map);


    }

}
