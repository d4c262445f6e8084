/*
 * Inflates a row layout against the given parent without attaching it, then binds this holder's
 * ButterKnife-annotated fields to that view. CommonAdapter stores the holder as the row's tag.
 */
package com.telrovo.alnerio.baselibrary.lxl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class ViewHolder  {
    View view;
    public ViewHolder(ViewGroup parent, int layoutid) {
        this.view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        ButterKnife.bind(this, view);
    }

    public View getView() {
        return view;
    }
}
