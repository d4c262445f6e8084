/*
 * Adds one trailing "添加" cell after the menu entries: getCount counts one extra, positions inside
 * the array use the parent's binding, and the last position draws the add label with ic_main_more.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import org.json.JSONArray;

/**
 * 可编辑分区的格子：子菜单之后多一个"添加"格子
 */
public class NoGridViewCheckAdapter extends NoGridViewAdapter {

	public NoGridViewCheckAdapter(Context context, JSONArray jsonArray) {
		super(context, jsonArray);
	}

	@Override
	public int getCount() {
		return jsonArray.length() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 3 entries getCount is 4: positions 0 to 2 are menu cells and position 3 is the add
		// cell.
		if (position < jsonArray.length()) {
			return super.getView(position, convertView, parent);
		}
		// A recycled row may have been a menu cell, so both the label and the icon are overwritten
		// here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_grid_view, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText("添加");
		((ImageView) convertView.findViewById(R.id.item_home_grid_image)).setImageResource(R.drawable.ic_main_more);
		return convertView;
	}
}
