/*
 * Provides a generic list-backed adapter base for the text banner: it holds the item list plus a
 * context and inflater for subclasses, and reports item count and items by position.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.prilavex.fzzc.mainfragment.TextBanner;

import java.util.List;

public abstract class BaseAdapter<T> extends TextBanner.Adapter {
	/**
	 * May be null; getCount then reports zero, but getItem needs a non-null list that has the
	 * index.
	 */
	protected List<T> mData;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseAdapter(Context context, List<T> data) {
		this(context);
		this.mData = data;
	}

	public BaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list, then calls the inherited notifyDataChange.
	 */
	public void setData(List<T> data) {
		this.mData = data;
		notifyDataChange();
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
}
