/*
 * Lists three-dimensional map data entries in rows built from item_search_listview, with the layer
 * name as the title and the database details on the second line.
 */
package com.alnerio.gislibrary.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.adapter.CommonAdapter;
import com.telrovo.alnerio.baselibrary.lxl.adapter.ViewHolder;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSanWei2Response;

/**
 * 三维地图 数据 服务地址
 */

public class AdapterSanweiMap  extends CommonAdapter<PoSanWei2Response.DataBean, AdapterSanweiMap.MyViewHolder>{

    @Override
    protected MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(parent, R.layout.item_search_listview);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, PoSanWei2Response.DataBean bean) {
        holder.mTvTitle.setText(bean.getLayerName()); //地图名称
        // The second line joins the database name and data id, e.g. database "db1" with id 7 reads
        // "db1  parentID=7".
        holder.mTvAddress.setText(bean.getDataBaseName()+"  parentID="+bean.getDataId());  //地址

    }

    public class MyViewHolder extends ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_address)
        TextView mTvAddress;

        public MyViewHolder(ViewGroup parentView, int layoutId) {
            super(parentView, layoutId);
        }
    }

}
