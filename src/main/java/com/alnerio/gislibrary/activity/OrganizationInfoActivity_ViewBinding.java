/*
 * Binds OrganizationInfoActivity's title, list and search view by id and routes clicks on the back
 * bar to its no-argument onViewClicked. unbind clears those fields and removes the back bar's
 * listener.
 */
package com.alnerio.gislibrary.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public  class OrganizationInfoActivity_ViewBinding implements Unbinder {
  private OrganizationInfoActivity target;

  private View viewTitleBack;

  @UiThread
  public OrganizationInfoActivity_ViewBinding(OrganizationInfoActivity target) {
    // Uses the window's decor view as the root, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationInfoActivity_ViewBinding(final OrganizationInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mApplicationTitle = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'mApplicationTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    // The back bar has no field in the target; it is kept only here, so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationInfoActivity target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplicationTitle = null;
    target.mListview = null;
    target.mSearchView = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
