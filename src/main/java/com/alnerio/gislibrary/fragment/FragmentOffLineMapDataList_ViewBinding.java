/*
 * Sets FragmentOffLineMapDataList.mListView to the list_data view under the inflated root, and
 * fails at once if that view is missing or is not a ListView. unbind nulls the field and forgets
 * the target, so each binding can be unbound only once.
 */
package com.alnerio.gislibrary.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public class FragmentOffLineMapDataList_ViewBinding implements Unbinder {
  private FragmentOffLineMapDataList target;

  @UiThread
  public FragmentOffLineMapDataList_ViewBinding(FragmentOffLineMapDataList target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_data, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOffLineMapDataList target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
