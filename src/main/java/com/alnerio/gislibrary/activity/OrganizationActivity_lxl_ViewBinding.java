/*
 * Binds OrganizationActivity_lxl's four view fields by id and sends clicks on the back bar and the
 * extra icon to its onViewClicked. The two-argument constructor stores each required view in the
 * target and keeps the two clickable views, so that unbind can later remove their listeners and
 * clear the fields.
 */
package com.alnerio.gislibrary.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public  class OrganizationActivity_lxl_ViewBinding implements Unbinder {
  private OrganizationActivity_lxl target;

  private View viewTitleBack;

  private View viewIvExtra;

  @UiThread
  public OrganizationActivity_lxl_ViewBinding(OrganizationActivity_lxl target) {
    // The decor view is the root of the whole window, so the lookup covers the layout set by
    // setContentView; the target must already have called it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationActivity_lxl_ViewBinding(final OrganizationActivity_lxl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onViewClicked'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession and passes the
    // clicked view through, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mApplicationTitle = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'mApplicationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_extra, "field 'mIvExtra' and method 'onViewClicked'");
    target.mIvExtra = Utils.castView(view, R.id.iv_extra, "field 'mIvExtra'", ImageView.class);
    viewIvExtra = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExpandListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mExpandListview'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationActivity_lxl target = this.target;
    // this.target is nulled before anything else, so a second unbind fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBack = null;
    target.mApplicationTitle = null;
    target.mIvExtra = null;
    target.mExpandListview = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewIvExtra.setOnClickListener(null);
    viewIvExtra = null;
  }
}
