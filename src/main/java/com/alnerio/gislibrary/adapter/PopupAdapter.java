/*
 * Renders a list of Vo dictionary entries as single-label rows, drawing checked entries with the
 * selected shape in red and the rest with the unselected shape in gray. Data enters only through
 * notifyDataSetChanged(List), which copies the given entries into the adapter's own list before
 * redrawing.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.po.Vo;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own copy of the entries; it starts empty and is only cleared and refilled,
     * never replaced.
     */
    private List<Vo> data = new ArrayList<Vo>();

    public PopupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_adapter, null);
            holder.tv1 = convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(data != null && data.size() > 0){
            holder.tv1.setText(data.get(position).getDictLabel());
            // The Vo's checked flag alone picks both the background shape and the text color.
            if (data.get(position).isChecked()) {
                holder.tv1.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                holder.tv1.setTextColor(Color.RED);
            } else {
                holder.tv1.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                holder.tv1.setTextColor(Color.GRAY);
            }

        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<Vo> enrollList) {

        // A null or empty list is ignored, leaving the previous entries on screen; any other list
        // replaces them fully, e.g. passing three entries after five leaves exactly three.
        if (enrollList == null || enrollList.size() == 0) {
            return;
        }
        data.clear();
        data.addAll(enrollList);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the label view so recycled rows skip the lookup.
     */
    static class ViewHolder {
        public TextView tv1;
    }

}
