/*
 * Lists layer names, each with a checkbox whose state lives in a position-keyed map rather than in
 * the layer data. Rows named with the "标注数据" literal are forced checked until the first checkbox
 * change anywhere. After that change, every row shows its stored value. setDatas must be called
 * before the list asks for the count.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterLayerMap extends BaseAdapter {
    private Context context;
    private List<PoLayerResponse.DataBean> datas;
    /**
     * Holds the check state for each row position; entries follow positions, so they do not move
     * with the data if the list is replaced or reordered.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Set when the first checkbox change fires and never reset in this class.
     */
    private boolean isChanged = false;

    public AdapterLayerMap(Context context) {
        this.context = context;
        this.initMap();
    }

    //map集合初始化，默认全部没有被选中
    private void initMap() {
        // Only positions 0 to 49 are preset. Any later position has no entry until it is
        // stored, and reads as not checked.
        for (int i = 0; i < 50; i++) {
            map.put(i, false);
        }
    }

    public void setDatas(List<PoLayerResponse.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception here is swallowed, and the row is returned with whatever it last showed.
        try {
            PoLayerResponse.DataBean bean = datas.get(position);
            if (TextUtils.equals(bean.getLayerName(), "标注数据")) {
                if (this.isChanged) {
                    this.map.put(position, this.map.get(position));
                } else {
                    this.map.put(position, true);
                }
            }
            holder.mTextView.setText(bean.getLayerName());

            // The listener is attached before setChecked below, so a recycled box whose state
            // differs fires it during binding. That stores the same value but also sets isChanged.
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isChanged = true;
                    if (true == b) {
                        //选中
                        map.put(position, true);
                    } else {
                        map.put(position, false);
                    }
                }
            });
            // A position missing from the map reads as unchecked.
            holder.mCheckBox.setChecked(Boolean.TRUE.equals(map.get(position)));
        } catch (Exception e) {

        }
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
        CheckBox mCheckBox;
    }

}
