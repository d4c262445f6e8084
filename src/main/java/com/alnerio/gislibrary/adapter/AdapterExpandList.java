/*
 * Feeds an expandable list where each group is a line section labelled with getName. Each child is
 * one of that section's data entries and shows a sign-in to sign-out time span and a distance in
 * kilometres. Group and child views are inflated once and reused through holder tags. setGroupList
 * swaps the whole group list and refreshes the display.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;

import java.math.BigDecimal;
import java.util.List;

public class AdapterExpandList extends BaseExpandableListAdapter {
    private Context mContext;

    private List<PoLineSectionResponse.DataBean> groupList;


    public AdapterExpandList(Context context, List<PoLineSectionResponse.DataBean> groupList) {
        this.mContext = context;
        this.groupList = groupList;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show up on the next
     * redraw.
     */
    public void setGroupList(List<PoLineSectionResponse.DataBean> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        List<PoLineSectionResponse.DataBean.DataListBean> dataList = groupList.get(groupPosition).getDataList();
        // A group whose data list is null reports zero children, so getChild and getChildView are
        // not called for it.
        return dataList == null ? 0 : dataList.size();
    }

    //获取指定组中的数据
    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    //获取指定组中的指定子元素数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getDataList().get(childPosition);
    }

    //获取指定组的ID, 这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, so each is unique only within the current group list.
        return groupPosition;
    }

    //获取指定组中的指定子元素ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //获取显示指定组的视图对象
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_linesection_listview_level1, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitleDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //设置数据
        String group = groupList.get(groupPosition).getName();
        holder.tvTitleDate.setText(group);
        return convertView;
    }

    //获取显示指定组中的指定子元素的视图view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_linesection_listview_level3, parent, false);
            holder = new ChildViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.mTvgongli = (TextView) convertView.findViewById(R.id.tv_gongli);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        //设置数据
        PoLineSectionResponse.DataBean.DataListBean child = (PoLineSectionResponse.DataBean.DataListBean) groupList.get(groupPosition).getDataList().get(childPosition);
        String signIn = child.getSignIn();
        String signOut = child.getSignOut();
        if (signIn != null){
            if (signIn.length() > 0){
                // Keeps the text from the first space up to three characters before the end,
                // dropping whatever precedes the space and the last three characters. A value
                // ending in a time such as 08:30:00 becomes " 08:30", with its leading space.
                signIn = signIn.substring(signIn.indexOf(" "),signIn.length()-3);
            }else {
                // An empty sign-in shows 暂无, while a null one shows nothing, so the span may read
                // "~ 17:45" or "暂无~ 17:45".
                signIn = "暂无";
            }
        }else {
            signIn = "";
        }
        if (signOut != null){
            if (signOut.length() > 0){
                signOut = signOut.substring(signOut.indexOf(" "),signOut.length()-3);
            }else {
                signOut = "暂无";
            }
        }else {
            signOut = "";
        }
        String time = signIn+"~"+signOut;
        holder.time.setText(time);
        BigDecimal DStance = new BigDecimal(child.getDistance());  // 创建 BigDecimal 对象
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. A distance of 3.14159 becomes 3.14, and the
        // label reads 公里:3.14km.
        DStance = DStance.setScale(2,4);// 小数点后两位
        float distance = DStance.floatValue();// 把 BigDecimal 转化为 float 类型
        holder.mTvgongli.setText("公里:"+distance+"km");
        return convertView;
    }


    //判断View是否可以选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //Group ViewHolder
    class GroupViewHolder {
        TextView tvTitleDate;

    }

    //Child ViewHolder
    class ChildViewHolder {
        TextView time;
        TextView mTvgongli;

    }


}
