/*
 * Shows a list of map layers in a side popup whose header row offers a choice between two base
 * maps, and reports layer toggles and base-map switches through CustomInterface. The constructor
 * selects a radio button from the map type before it attaches the checked-change listener, so
 * setup itself fires no base-map callback. The header takes list position 0, so item clicks shift
 * the position down by one before reading datas. Each tap flips the row's checkbox and sends the
 * entry together with the new state.
 */
package com.alnerio.gislibrary.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.adapter.AdapterLayerMap;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerResponse;

import java.util.List;

public class CustomViewPopupLayer extends PopupWindow {
    private final View view;
    private Context mContext;
    private RadioGroup mRadioGroup;
    private RadioButton mRb_google;
    private RadioButton mRb_mormal;
    public ListView moreListView;
    private final AdapterLayerMap popupAdapter;
    List<PoLayerResponse.DataBean> datas;


    public CustomInterface mListener;
    private View headerView;
    /**
     * The map type given by the caller: -1 and 2 select the map_google button, and any other value
     * selects map_gaode.
     */
    private int maptype;

    public CustomViewPopupLayer(final Context context, List<PoLayerResponse.DataBean> data, int maptypes, CustomInterface listener) {
        /********内容view*********/
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popwindow_layer, null);
        mContext = context;
        datas = data;
        maptype = maptypes;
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
        // Applies the size and flag settings to the window, which has an effect only if the popup
        // is already showing.
        update();
        //加载HeaderView
        headerView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_layer_head, null);
        //添加RadioGroup
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.rg_choose_type);
        mRb_google = (RadioButton) headerView.findViewById(R.id.map_google);
        mRb_mormal = (RadioButton) headerView.findViewById(R.id.map_gaode);
        moreListView = (ListView) view.findViewById(R.id.lv_layer);
        if (maptype == -1 || maptype == 2) {
            mRb_google.setChecked(true);
        } else {
            mRb_mormal.setChecked(true);
        }
        // The header is added before setAdapter, and the list then counts it as row 0 ahead of the
        // adapter's rows.
        moreListView.addHeaderView(headerView);
        popupAdapter = new AdapterLayerMap(mContext);
        popupAdapter.setDatas(data);
        moreListView.setAdapter(popupAdapter);
        moreListView.setOnItemClickListener(onItemClickListener);
        // This callback uses the constructor's listener argument, not mListener, so a listener set
        // later through setOnPopOnLoadMoreClickListener receives only item clicks.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.map_google) {
                    listener.showGoogleMap();

                } else if (checkedId == R.id.map_gaode) {
                    listener.showStandMap();
                }
            }
        });
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header view
            if (position > 0) {
                // For example, list position 3 reads datas index 2, because the header holds
                // position 0.
                int index = position - 1;
                CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
                // The new state is the opposite of what the row's checkbox showed, and that same
                // value is drawn and reported as isVisible.
                boolean isChecked = !checkBox.isChecked();
                checkBox.setChecked(isChecked);
                PoLayerResponse.DataBean dataBean = datas.get(index);
                mListener.itemClickListener(dataBean, isChecked);
            }
        }
    };


    public void setOnPopOnLoadMoreClickListener(CustomInterface listener) {
        mListener = listener;
    }

    public interface CustomInterface {
        void itemClickListener(PoLayerResponse.DataBean data, boolean isVisible);

        void showGoogleMap();

        void showStandMap();

    }

}
