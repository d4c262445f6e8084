/*
 * Fills the five view fields of an AdapterOfflineTile row holder from its inflated item view and
 * later releases them. The constructor looks up each id in source and casts it to the field's
 * type; findRequiredViewAsType throws if a view is missing or of the wrong type. unbind works
 * once: it drops the holder reference first, then nulls each field, so a second call throws
 * IllegalStateException.
 */
package com.alnerio.gislibrary.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public class AdapterOfflineTile$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterOfflineTile.MyViewHolder target;

  @UiThread
  public AdapterOfflineTile$MyViewHolder_ViewBinding(AdapterOfflineTile.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTextProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterOfflineTile.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSize = null;
    target.mTvDownload = null;
    target.mProgress = null;
    target.mTextProgress = null;
  }
}
