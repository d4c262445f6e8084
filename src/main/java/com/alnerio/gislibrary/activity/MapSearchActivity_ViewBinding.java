/*
 * Connects MapSearchActivity's annotated fields to views found by id and sends clicks on the back
 * view to onViewClicked. The constructors look up every view at once and throw if a required view
 * is missing or has the wrong type. unbind clears all of these, so the activity no longer holds
 * the views.
 */
package com.alnerio.gislibrary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.widget.LoadMoreListView;

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  private View titleBackView;

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    // When only the activity is given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSearchActivity_ViewBinding(final MapSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onViewClicked'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener passes the clicked view on, and onViewClicked checks it by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mApplicationTitle = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'mApplicationTitle'", TextView.class);
    target.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchActivity target = this.target;
    // unbind may run only once. target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBack = null;
    target.mApplicationTitle = null;
    target.mTvExtra = null;
    target.mListview = null;

    // The listener is removed as well as the field, so a view that is kept elsewhere no longer
    // calls into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
