/*
 * Connects OfflineMapAcivity's annotated fields to views found by id and sends clicks on the back
 * view to onViewClicked. Every lookup is required and typed, so it throws if a view is missing or
 * has another type. unbind nulls each field and removes the click listener, so the activity stops
 * holding its views.
 */
package com.alnerio.gislibrary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.widget.CustomViewPager;

public class OfflineMapAcivity_ViewBinding implements Unbinder {
  private OfflineMapAcivity target;

  private View titleBackView;

  @UiThread
  public OfflineMapAcivity_ViewBinding(OfflineMapAcivity target) {
    // Lookups start from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMapAcivity_ViewBinding(final OfflineMapAcivity target, View source) {
    this.target = target;

    View view;
    target.mTitleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'mTitleIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onViewClicked'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener drops clicks that follow too closely and then calls onViewClicked
    // with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTopTitle1 = Utils.findRequiredViewAsType(source, R.id.top_title1, "field 'mTopTitle1'", RadioButton.class);
    target.mTopTitle2 = Utils.findRequiredViewAsType(source, R.id.top_title2, "field 'mTopTitle2'", RadioButton.class);
    target.mRgTopRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_top_radioGroup, "field 'mRgTopRadioGroup'", RadioGroup.class);
    target.mGisPager = Utils.findRequiredViewAsType(source, R.id.gis_pager, "field 'mGisPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapAcivity target = this.target;
    // unbind may run only once. target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIv = null;
    target.mTitleBack = null;
    target.mTopTitle1 = null;
    target.mTopTitle2 = null;
    target.mRgTopRadioGroup = null;
    target.mGisPager = null;

    // The listener is removed as well as the reference, so a view that is kept elsewhere no longer
    // calls into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
