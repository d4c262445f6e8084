/*
 * Binds TaskListActivity's title and LoadMoreListView by id and routes clicks on the back bar to
 * its onViewClicked. unbind clears both fields and removes the back bar's listener.
 */
package com.alnerio.gislibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.widget.LoadMoreListView;

public  class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity target;

  private View viewTitleBack;

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity target) {
    // Uses the window's decor view as the root, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
    this.target = target;

    View view;
    target.mApplicationTitle = Utils.findRequiredViewAsType(source, R.id.application_title, "field 'mApplicationTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", LoadMoreListView.class);
    // The back bar is looked up only for its click; the target has no field for it, so it is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplicationTitle = null;
    target.mListview = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
