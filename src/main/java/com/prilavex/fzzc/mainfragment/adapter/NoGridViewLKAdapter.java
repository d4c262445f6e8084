/*
 * Binds cells exactly as NoGridViewAdapter does, with no overrides; only the type differs.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;

import org.json.JSONArray;

/**
 * 首页工作格子（第一个菜单的子菜单）：名称 + 图标，与分区格子相同
 */
public class NoGridViewLKAdapter extends NoGridViewAdapter {

	public NoGridViewLKAdapter(Context context, JSONArray jsonArray) {
		super(context, jsonArray);
	}
}
