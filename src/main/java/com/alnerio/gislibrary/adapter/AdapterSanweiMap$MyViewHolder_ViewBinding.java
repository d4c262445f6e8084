/*
 * Connects an AdapterSanweiMap row holder to its title and address views and clears them again.
 * Each id must exist in source with the matching type or findRequiredViewAsType throws; unbind
 * works once, and a second call throws IllegalStateException because target is already null.
 */
package com.alnerio.gislibrary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public class AdapterSanweiMap$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterSanweiMap.MyViewHolder target;

  @UiThread
  public AdapterSanweiMap$MyViewHolder_ViewBinding(AdapterSanweiMap.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSanweiMap.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvAddress = null;
  }
}
