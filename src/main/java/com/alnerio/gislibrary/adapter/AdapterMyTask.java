/*
 * Lists tasks from a list handed in through setDatas, which must happen before the list view asks
 * for the count. Each row shows ledger, check point, status, address or a fallback text, date
 * range, executor, and the total, finished and remaining counts. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;

import java.util.List;

public class AdapterMyTask extends BaseAdapter {
    private List<PoMyTaskResponse.DataBean> datas;
    private Context context;

    public AdapterMyTask(Context context) {
        this.context = context;
    }

    public void setDatas(List<PoMyTaskResponse.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_task, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            // tv_name2 and tv_address are cast to CheckBox, a TextView subclass, so the
            // TextView-typed holder fields and setText still work.
            holder.mTvName2 = (CheckBox) convertView.findViewById(R.id.tv_name2);
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.mTvAddress = (CheckBox) convertView.findViewById(R.id.tv_address);
            holder.mTvAllCount = (TextView) convertView.findViewById(R.id.tv_all_count);
            holder.mTvFinishCount = (TextView) convertView.findViewById(R.id.tv_finish_count);
            holder.mTvUnfinishCount = (TextView) convertView.findViewById(R.id.tv_unfinish_count);
            holder.mTvTaskDate = (TextView) convertView.findViewById(R.id.tv_taskDate);
            holder.mTvTaskUser = (TextView) convertView.findViewById(R.id.tv_taskUser);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while reading the bean is swallowed, so a recycled row can keep text from
        // the item it showed before.
        try {
            PoMyTaskResponse.DataBean bean = datas.get(i);
            String checkPointAddress=bean.getCheckPointAddress();//地址
            int all_count=bean.getTotalNum();//总数
            int finish_count=bean.getCompleteNum();//完成数


            holder.mTvName.setText(bean.getLedger());
            holder.mTvName2.setText(bean.getCheckPoint());
            holder.mTvStatus.setText(bean.getStatusName());
            // TextUtils.isEmpty is true for both null and an empty string, and either one shows
            // the fallback text.
            if (TextUtils.isEmpty(checkPointAddress)) {
                holder.mTvAddress.setText("暂无地址");
            } else {
                holder.mTvAddress.setText(checkPointAddress);
            }

            // The start and end dates are joined with a run of dashes.
            holder.mTvTaskDate.setText(bean.getStartDate()+"————"+bean.getEndDate());
            holder.mTvTaskUser.setText("执行人："+bean.getSignInPersonName());
            // Concatenating with "" turns the int into text; setText with a bare int would instead
            // be looked up as a string resource id.
            holder.mTvAllCount.setText(""+all_count);
            holder.mTvFinishCount.setText(""+finish_count);
            // Remaining is total minus finished, so 10 and 7 give "3"; it goes negative if
            // finished exceeds total.
            holder.mTvUnfinishCount.setText(""+(all_count-finish_count));
        } catch (Exception e) {

        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
        TextView mTvName2;
        TextView mTvStatus;
        TextView mTvAddress;
        TextView mTvAllCount;
        TextView mTvFinishCount;
        TextView mTvUnfinishCount;
        TextView mTvTaskDate;
        TextView mTvTaskUser;
    }

}
