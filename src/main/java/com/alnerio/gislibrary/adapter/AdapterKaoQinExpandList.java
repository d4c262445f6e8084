/*
 * Shows a two-level expandable attendance list: each group is one DataBean from the supplied list,
 * and its children are that bean's person list. getGroupView draws a group's name, an online/total
 * count and a pair of icons that follow the expanded state. getChildView draws one person with an
 * online head, battery, location text, distance and up to three sign-in/sign-out rows. Both
 * methods recycle inflated rows through holder objects kept in the view tag. Tapping a time row
 * packs that entry's sign-in and sign-out into JSON and starts BaiduMapLineActivity for the
 * person, using the activity passed in as the Context.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.BaiduMapLineActivity;
import com.alnerio.gislibrary.activity.OrganizationActivity_lxl;
import com.telrovo.alnerio.baselibrary.lxl.po.PoKaoqinResponse;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class AdapterKaoQinExpandList extends BaseExpandableListAdapter {
    /**
     * Serves both as the Context for inflating rows and as the component that launches
     * BaiduMapLineActivity from the row click handlers.
     */
    private OrganizationActivity_lxl mContext;
    /**
     * Kept by reference, not copied, so changes to the caller's list are seen on the next call. It
     * must be non-null, because getGroupCount calls size on it.
     */
    private List<PoKaoqinResponse.DataBean> groupList;

    public AdapterKaoQinExpandList(OrganizationActivity_lxl context, List<PoKaoqinResponse.DataBean> groupList) {
        this.mContext = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose person list is null reports zero children, so the list view never asks
        // getChild or getChildView for it. Those two methods index the list without this check.
        List<PoKaoqinResponse.DataBean.PersonListBean> personList = groupList.get(groupPosition).getPersonList();
        if (personList == null) {
            return 0;
        } else {
            return personList.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getPersonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are the positions themselves, so the same child id appears in every
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it, since the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_kaoqin_listview_level1, parent, false);
            holder = new GroupViewHolder();
            holder.img_kaoqin_dir = (ImageView) convertView.findViewById(R.id.img_kaoqin_dir);
            holder.mIvExpand = (ImageView) convertView.findViewById(R.id.iv_expand);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvOnLineNum = (TextView) convertView.findViewById(R.id.tv_online_num);
            // The holder is stored in the tag so a recycled row skips the findViewById lookups and
            // takes the else branch.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Both icons are set on every call, in either branch, because a recycled row may still
        // show the state of the group it last displayed.
        if (isExpanded) {
            //展开
            holder.mIvExpand.setBackgroundResource(R.mipmap.gis_kaoqin_icon2);
            holder.img_kaoqin_dir.setImageResource(R.mipmap.ic_kaoqin_down);
        } else {
            //折叠
            holder.mIvExpand.setBackgroundResource(R.mipmap.gis_kaoqin_icon3);
            holder.img_kaoqin_dir.setImageResource(R.mipmap.ic_kaoqin_right);
        }
        PoKaoqinResponse.DataBean bean = groupList.get(groupPosition);

        String name = bean.getName();
        holder.mTvName.setText(name);
        // Joins the online and total counts with a slash, so 3 online out of 10 gives "3/10".
        String onlineNum = String.format("%s/%s", bean.getPersonOnlineCount(), bean.getPersonTotalCount());
        holder.mTvOnLineNum.setText(onlineNum);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from((mContext)).inflate(R.layout.item_kaoqin_listview_level2, parent, false);
            holder = new ChildViewHolder();
            holder.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.mTvPerName = (TextView) convertView.findViewById(R.id.tv_perName);
            holder.mTvElectric = (TextView) convertView.findViewById(R.id.tv_electric);
            holder.mTvLocationStatus = (TextView) convertView.findViewById(R.id.tv_location_status);
            holder.mTvTaskNum = (TextView) convertView.findViewById(R.id.tv_task_num);
            holder.mTvEventNum = (TextView) convertView.findViewById(R.id.tv_event_num);
            holder.mTvTotalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.mTvCheckNum = (TextView) convertView.findViewById(R.id.tv_check_num);
            holder.mllGuiji = (LinearLayout) convertView.findViewById(R.id.ll_guiji);
            holder.mTvInspectionTime = (TextView) convertView.findViewById(R.id.tv_inspection_time);
            holder.mllGuiji2 = (LinearLayout) convertView.findViewById(R.id.ll_guiji2);
            holder.mTvInspectionTime2 = (TextView) convertView.findViewById(R.id.tv_inspection_time2);
            holder.mllGuiji3 = (LinearLayout) convertView.findViewById(R.id.ll_guiji3);
            holder.mTvInspectionTime3 = (TextView) convertView.findViewById(R.id.tv_inspection_time3);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reads the person straight from groupList. The person list is non-null here, because
        // getChildrenCount returns zero for a null list.
        PoKaoqinResponse.DataBean.PersonListBean itemData = groupList.get(groupPosition).getPersonList().get(childPosition);
        // Only the head background marks a person as online or offline.
        if (itemData.isIsOnline()) {
            holder.mIvHead.setBackgroundResource(R.mipmap.gis_kaoqin_online_head);
        } else {
            holder.mIvHead.setBackgroundResource(R.mipmap.gis_kaoqin_offline_head);
        }
        holder.mTvPerName.setText(itemData.getUsername());
        // Elect is scaled by 100 with no rounding and printed in double's own text form, so 0.5
        // becomes "50.0%".
        double percent = itemData.getElect() * 100.0;
        holder.mTvElectric.setText(percent + "%");
        String addWay = itemData.getAddWay();
        holder.mTvLocationStatus.setText(addWay);
        // getDistance is cast to Double. A value of another type throws here, a null throws when
        // unboxed on the next line, and neither is caught in this method.
        Double distance = (Double) itemData.getDistance();
        // The distance is divided by 1000 and kept to two decimals before the "m" suffix, so
        // 2500.0 shows as "2.50m".
        double mDistance = distance / 1000;
        DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
        String format = df.format(mDistance);
        holder.mTvTotalNum.setText(format + "m");
        // Cleared on every bind so a recycled row never keeps a previous person's text.
        holder.mTvCheckNum.setText("");
        // The check list must be non-null; its size decides how many of the three time rows show.
        List<PoKaoqinResponse.DataBean.PersonListBean.CheckListBean> checkList = itemData.getCheckList();
        // One entry shows only the first row, two show the first two, and three or more show all
        // three, so entries past the third are never displayed. Each branch also sets the
        // visibility of the rows it does not fill, because a recycled row may have them in either
        // state. Each time reads as sign-in, a dash, then sign-out, so sign-in A and sign-out B
        // give "A-B".
        if (checkList.size() > 0) {
            if (checkList.size() == 1) {
                holder.mllGuiji.setVisibility(View.VISIBLE);
                holder.mllGuiji2.setVisibility(View.GONE);
                holder.mllGuiji3.setVisibility(View.GONE);
                PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(0);
                String signOut = bean.getSignOut();
                String signIn = bean.getSignIn();
                String time = "" + signIn + "-" + signOut;
                holder.mTvInspectionTime.setText(time);
            } else if (checkList.size() == 2) {
                holder.mllGuiji.setVisibility(View.VISIBLE);
                holder.mllGuiji3.setVisibility(View.GONE);
                PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(0);
                String signOut = bean.getSignOut();
                String signIn = bean.getSignIn();
                String time = "" + signIn + "-" + signOut;
                holder.mTvInspectionTime.setText(time);
                holder.mllGuiji2.setVisibility(View.VISIBLE);
                bean = itemData.getCheckList().get(1);
                String signOut2 = bean.getSignOut();
                String signIn2 = bean.getSignIn();
                String time2 = "" + signIn2 + "-" + signOut2;
                holder.mTvInspectionTime2.setText(time2);
            } else if (checkList.size() == 3) {
                holder.mllGuiji.setVisibility(View.VISIBLE);
                PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(0);
                String signOut = bean.getSignOut();
                String signIn = bean.getSignIn();
                String time = "" + signIn + "-" + signOut;
                holder.mTvInspectionTime.setText(time);
                holder.mllGuiji2.setVisibility(View.VISIBLE);
                bean = itemData.getCheckList().get(1);
                String signOut2 = bean.getSignOut();
                String signIn2 = bean.getSignIn();
                String time2 = "" + signIn2 + "-" + signOut2;
                holder.mTvInspectionTime2.setText(time2);
                holder.mllGuiji3.setVisibility(View.VISIBLE);
                bean = itemData.getCheckList().get(2);
                String signOut3 = bean.getSignOut();
                String signIn3 = bean.getSignIn();
                String time3 = "" + signIn3 + "-" + signOut3;
                holder.mTvInspectionTime3.setText(time3);
            } else {
                holder.mllGuiji.setVisibility(View.VISIBLE);
                PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(0);
                String signOut = bean.getSignOut();
                String signIn = bean.getSignIn();
                String time = "" + signIn + "-" + signOut;
                holder.mTvInspectionTime.setText(time);
                holder.mllGuiji2.setVisibility(View.VISIBLE);
                bean = itemData.getCheckList().get(1);
                String signOut2 = bean.getSignOut();
                String signIn2 = bean.getSignIn();
                String time2 = "" + signIn2 + "-" + signOut2;
                holder.mTvInspectionTime2.setText(time2);
                holder.mllGuiji3.setVisibility(View.VISIBLE);
                bean = itemData.getCheckList().get(2);
                String signOut3 = bean.getSignOut();
                String signIn3 = bean.getSignIn();
                String time3 = "" + signIn3 + "-" + signOut3;
                holder.mTvInspectionTime3.setText(time3);
            }
        } else {
            // An empty check list hides all three time rows.
            holder.mllGuiji.setVisibility(View.GONE);
            holder.mllGuiji2.setVisibility(View.GONE);
            holder.mllGuiji3.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so each click acts on the person bound now.
        // itemData is captured, and its check list is read again when the click happens.
        holder.mllGuiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, such as a missing entry or a null sign-in, is printed and
                // swallowed, and then no activity starts.
                try {
                    PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(0);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("signIn", bean.getSignIn());
                    String time = bean.getSignOut();
                    // A sign-out equal to this literal is sent as an empty string. Any other value
                    // is passed through, and a null leaves the key out, since JSONObject drops a
                    // key put with a null value.
                    if (TextUtils.equals(time, "未签退")) {
                        jsonObject.put("signOut", "");
                    } else {
                        jsonObject.put("signOut", time);
                    }
                    // The date passed as "now" is the sign-in text up to its first space, so "D T"
                    // gives "D". A sign-in without a space is passed whole.
                    String now = bean.getSignIn().split(" ")[0];
                    // The JSON text, such as {"signIn":"A","signOut":""}, travels in the signID
                    // extra alongside the user id, user name and date.
                    String signID = jsonObject.toString();
                    Intent intent = new Intent(mContext, BaiduMapLineActivity.class);
                    intent.putExtra("UserID", itemData.getUserID());
                    intent.putExtra("UserName", itemData.getUsername());
                    intent.putExtra("now", now);
                    intent.putExtra("signID", signID);
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the first row, for the second check-list entry.
        holder.mllGuiji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(1);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("signIn", bean.getSignIn());
                    String time = bean.getSignOut();
                    if (TextUtils.equals(time, "未签退")) {
                        jsonObject.put("signOut", "");
                    } else {
                        jsonObject.put("signOut", time);
                    }
                    String now = bean.getSignIn().split(" ")[0];
                    String signID = jsonObject.toString();
                    Intent intent = new Intent(mContext, BaiduMapLineActivity.class);
                    intent.putExtra("UserID", itemData.getUserID());
                    intent.putExtra("UserName", itemData.getUsername());
                    intent.putExtra("now", now);
                    intent.putExtra("signID", signID);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps again, for the third entry; entries after it have no row, so they cannot be
        // opened from here.
        holder.mllGuiji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PoKaoqinResponse.DataBean.PersonListBean.CheckListBean bean = itemData.getCheckList().get(2);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("signIn", bean.getSignIn());
                    String time = bean.getSignOut();
                    if (TextUtils.equals(time, "未签退")) {
                        jsonObject.put("signOut", "");
                    } else {
                        jsonObject.put("signOut", time);
                    }
                    String now = bean.getSignIn().split(" ")[0];
                    String signID = jsonObject.toString();
                    Intent intent = new Intent(mContext, BaiduMapLineActivity.class);
                    intent.putExtra("UserID", itemData.getUserID());
                    intent.putExtra("UserName", itemData.getUsername());
                    intent.putExtra("now", now);
                    intent.putExtra("signID", signID);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive selection and click events from the list view.
        return true;
    }

    /**
     * Caches the four views of a group row so that rebinding only sets icons and text.
     */
    class GroupViewHolder {
        // 一级目录
        ImageView img_kaoqin_dir;
        ImageView mIvExpand;
        TextView mTvName;
        TextView mTvOnLineNum;
    }

    /**
     * The three layout and time pairs map to check-list entries 0, 1 and 2, in that order.
     */
    class ChildViewHolder {
        // 二级目录
        ImageView mIvHead;
        TextView mTvPerName;
        TextView mTvElectric;
        TextView mTvLocationStatus;
        TextView mTvTaskNum;
        TextView mTvEventNum;
        TextView mTvTotalNum;
        TextView mTvCheckNum;
        LinearLayout mllGuiji;
        TextView mTvInspectionTime;
        LinearLayout mllGuiji2;
        TextView mTvInspectionTime2;
        LinearLayout mllGuiji3;
        TextView mTvInspectionTime3;

    }
}
