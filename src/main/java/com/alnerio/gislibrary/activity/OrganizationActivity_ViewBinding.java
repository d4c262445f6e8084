/*
 * Connects OrganizationActivity's title, list and search view fields to views found by id, and
 * sends clicks on the back view to onViewClicked. The back view is looked up only for its listener
 * and is kept in titleBackView. This lets unbind remove that listener after nulling the three
 * fields; a second unbind throws.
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

public class OrganizationActivity_ViewBinding implements Unbinder {
  private OrganizationActivity target;

  private View titleBackView;

  @UiThread
  public OrganizationActivity_ViewBinding(OrganizationActivity target) {
    // Lookups start from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationActivity_ViewBinding(final OrganizationActivity target, View source) {
    this.target = target;

    View view;
    target.mApplicationTitle = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'mApplicationTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    // The listener is debounced, so rapid repeat taps are dropped before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplicationTitle = null;
    target.mListview = null;
    target.mSearchView = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
