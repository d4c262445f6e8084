/*
 * Base class for ListView and GridView adapters that keeps a list of items and recycles row views
 * through a ViewHolder stored as each row view's tag. getView makes a holder with
 * onCreateViewHolder only when no recycled view is passed in, otherwise it reads the holder back
 * from the tag, then hands the current item to onBindViewHolder. setData replaces the list and
 * addData appends to it, and both refresh the list view.
 */
package com.telrovo.alnerio.baselibrary.lxl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gridview和Listview用Adapter设计父类
 * <p/>
 *
 * @param <T>  数据类T
 * @param <VH> ItemView的返回类型 目前适用于ListView
 */
public abstract class CommonAdapter<T, VH extends ViewHolder> extends BaseAdapter {
    /**
     * Set from the parent's context on each getView call, so it is null until the first row is
     * drawn.
     */
    protected Context context;

    protected List<T> list = new ArrayList<>();

    /**
     * Holds the item of the row most recently passed to getView and is shared by all rows.
     */
    protected T itemData;

    @Override
    public int getCount() {
        // After setData(null) the adapter reports zero rows instead of throwing.
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.context = parent.getContext();
        VH holder;
        View itemView = null;
        this.itemData = this.list.get(position);
        if (convertView == null) {
            // The row position is passed in as the viewType argument.
            holder = this.onCreateViewHolder(parent, position);
            itemView = holder.getView();
            // The holder is stored in the tag so that a recycled convertView gets it back without
            // inflating again.
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (VH) convertView.getTag();
        }
        // A null item skips binding, so a recycled row keeps the previous item's contents.
        if (this.itemData != null) {
            this.onBindViewHolder(holder, position, this.itemData);
        }
        return itemView;
    }


    public abstract void onBindViewHolder(VH holder, int position, T item);

    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public void setData(List<T> list) {
        // Keeps the caller's list object, not a copy, so later changes to it show up at the next
        // refresh.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // A null argument adds nothing but still triggers a refresh.
        if (list != null)
            this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }
}
