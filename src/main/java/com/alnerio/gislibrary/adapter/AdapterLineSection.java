/*
 * Adapts line-section data through CommonAdapter, creating each row holder from one second-level
 * layout. The holder's four text fields are the ones AdapterLineSection$MyViewHolder_ViewBinding
 * assigns from the same ids.
 */
package com.alnerio.gislibrary.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.adapter.CommonAdapter;
import com.telrovo.alnerio.baselibrary.lxl.adapter.ViewHolder;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;

public class AdapterLineSection extends CommonAdapter<PoLineSectionResponse.DataBean, AdapterLineSection.MyViewHolder> {


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new MyViewHolder(parent, R.layout.item_linesection_listview_level2);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, PoLineSectionResponse.DataBean item) {

    }

    public class MyViewHolder extends ViewHolder {

        @BindView(R.id.tv_startTime)
        TextView mTvStartTime;
        @BindView(R.id.tv_endTime)
        TextView mTvEndTime;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_name)
        TextView mTvName;

        /**
         * Forwards the parent and the layout id to the base ViewHolder unchanged.
         */
        public MyViewHolder(ViewGroup root, int itemRes) {
            super(root, itemRes);
        }
    }
}
