/*
 * Fills the four TextView fields of an AdapterLineSection.MyViewHolder from a row view by id, and
 * unbind clears them again.
 */
package com.alnerio.gislibrary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerio.gislibrary.R;

public class AdapterLineSection$MyViewHolder_ViewBinding implements Unbinder {
    private AdapterLineSection.MyViewHolder target;

    @UiThread
    public AdapterLineSection$MyViewHolder_ViewBinding(AdapterLineSection.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view or the view is
        // not a TextView. The quoted field name goes into that error message.
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterLineSection.MyViewHolder target = this.target;
        // unbind works only once; a second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvTime = null;
        target.mTvName = null;
    }
}
