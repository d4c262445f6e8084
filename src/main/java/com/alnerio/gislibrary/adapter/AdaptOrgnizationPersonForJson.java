/*
 * Binds a JSON array of organisation entries to list rows, where each entry is either a department
 * header or a person with task counts and action buttons. getView picks the row kind from PersId
 * and shows one of two sections of a single inflated layout. The person buttons open the track,
 * location and task screens or the phone dialer for that entry. ContactFilter narrows the shown
 * array by text and swaps its result into list, which getCount, getItem and getView all read, so a
 * filter result decides what the list shows until a blank query restores the first full array.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.BaiduMapLineActivity;
import com.alnerio.gislibrary.activity.LocationActivity;
import com.alnerio.gislibrary.activity.TaskListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import team.cn.basicsmanage.util.DataUtils;

public class AdaptOrgnizationPersonForJson extends BaseAdapter {

    Context context;
    /**
     * The array currently displayed: it starts as the constructor's data and is replaced by each
     * filter result in publishResults.
     */
    JSONArray list;
    JSONArray jsonArray;
    ContactFilter filter;
    /**
     * Snapshot of list taken on the first filtering pass. Every later query searches this full
     * array, not the previously filtered one, so deleting letters from a query brings back the
     * rows it had hidden.
     */
    JSONArray originalValues;
    LayoutInflater inflater;


    public AdaptOrgnizationPersonForJson(Context context, JSONArray datas, JSONArray array) {

        this.context = context;
        this.list = datas;
        this.jsonArray = array;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        return list.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expand_level2, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final JSONObject jsonObject = list.optJSONObject(position);

        // optInt returns 0 when PersId is absent, so an entry without a person id is also drawn as
        // a department header that shows PName.
        if (jsonObject.optInt("PersId") == 0) { //部门

            JSONArray jOArray = new JSONArray();

            holder.mPerson.setVisibility(View.GONE);
            holder.mDept.setVisibility(View.VISIBLE);


            holder.tvTitleDate.setText(jsonObject.optString("PName"));

        } else { //人名

            holder.mPerson.setVisibility(View.VISIBLE);
            holder.mDept.setVisibility(View.GONE);



            holder.mTvName.setText(jsonObject.optString("PersName"));
            holder.mTvLocation.setText(jsonObject.optString("DeptName"));


            holder.mTvTime.setText(jsonObject.optString("LocateTime"));


            int TotalTask = jsonObject.optInt("TotalTask");//任务数总个数
            int CompleteTask = jsonObject.optInt("CompleteTask");//任务完成任务个数
            // With TotalTask 10 and CompleteTask 7 this shows 3 unfinished; a missing count reads
            // as 0.
            int incompleteTask = TotalTask - CompleteTask; //任务未完成的个数

            //未完成
            holder.mTvUnfinishCount.setText(incompleteTask + "");
            //完成
            holder.mTvFinishCount.setText(CompleteTask + "");
            //总数
            holder.mTvAllCount.setText(TotalTask + "");


            // The listeners below are set again on every bind because convertView may be recycled
            // from another person's row. The captured persId, deptId and jsonObject tie each
            // button to this entry.
            final int persId = jsonObject.optInt("PersId");
            final int deptId = jsonObject.optInt("DeptId");

            //轨迹
            holder.mBtGuiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, BaiduMapLineActivity.class);
                    // BaiduMapLineActivity reads UserID as a String and needs a day and a signID
                    // JSON: the track since the start of today.
                    i.putExtra("UserID", String.valueOf(persId));
                    i.putExtra("now", DataUtils.getStringDateShort());
                    i.putExtra("signID", "{\"signIn\":\"" + DataUtils.getStringDateShort() + " 00:00:00\"}");
                    i.putExtra("UserName", jsonObject.optString("PersName"));
                    context.startActivity(i);
                }
            });

            //定位
            holder.mBtLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, LocationActivity.class);
                    // LocationActivity receives UserID as an int, unlike the String sent to the
                    // track screen.
                    i.putExtra("UserID", persId);
                    context.startActivity(i);
                }
            });
            //任务
            holder.mBtTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TaskListActivity.class);
                    // TaskListActivity gets both the person id and the department id, each as an
                    // int.
                    i.putExtra("UserID", persId);
                    i.putExtra("deptID", deptId);
                    context.startActivity(i);
                }
            });
            //打电话
            holder.mBtCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phon = jsonObject.optString("Mobile");
                    // optString yields an empty string when Mobile is missing, so a missing number
                    // and an empty number both show the toast.
                    if (TextUtils.isEmpty(phon)) {

                        Toast.makeText(context, "当前人员尚未登记电话!", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(String.format("tel:%s", phon)));
                        context.startActivity(intent);
                    }

                }
            });


        }
        return convertView;
    }

    /**
     * Creates one ContactFilter on first use and returns that same instance on every later call.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter();
        }

        return filter;
    }

    private class ContactFilter extends Filter {

        /**
         * Runs on a worker thread. For a non-empty query it keeps, in their original order, the
         * entries whose PName, PersName or DeptName contains the text as a case-sensitive
         * substring. For example, the query "Ops" matches DeptName "Ops Team" but not "ops team".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            if (originalValues == null) {
                synchronized (this) {
                    originalValues = list;
                }
            }
            // A null or empty query returns the whole snapshot, so every row comes back.
            if (constraint == null || constraint.length() == 0) {
                JSONArray list;
                synchronized (this) {
                    list = originalValues;
                }
                result.values = list;
                result.count = list.length();
            } else {
                JSONArray values = new JSONArray();

                for (int i = 0; i < originalValues.length(); i++) {
                    JSONObject jsonObject = originalValues.optJSONObject(i);
                    if (jsonObject.optString("PName").contains(constraint) || jsonObject.optString("PersName").contains(constraint) || jsonObject.optString("DeptName").contains(constraint)) {
                        values.put(jsonObject);
                    }

                }


                result.values = values;
                result.count = values.length();
            }

            return result;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so list is replaced there before notifyDataSetChanged redraws
            // the rows from it.
            list = (JSONArray) results.values;

            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views. The layout contains both a department section and a person section,
     * and getView shows one and hides the other.
     */
    public class ViewHolder {

        LinearLayout mDept;

        LinearLayout mPerson;

        ImageView mHeadview;
        TextView mTvName;
        TextView mTvAllCount;
        TextView mTvFinishCount;
        TextView mTvUnfinishCount;
        TextView mTvLocation;
        TextView mTvTime;

        TextView mBtLocation;
        TextView mBtGuiji;
        TextView mBtTask;
        TextView mBtCall;

        TextView tvTitleDate;

        public ViewHolder(View view) {

            mDept = (LinearLayout) view.findViewById(R.id.Dept);
            mPerson = (LinearLayout) view.findViewById(R.id.Person);
            mHeadview = (ImageView) view.findViewById(R.id.headview);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvAllCount = (TextView) view.findViewById(R.id.tv_all_count);
            mTvFinishCount = (TextView) view.findViewById(R.id.tv_finish_count);
            mTvUnfinishCount = (TextView) view.findViewById(R.id.tv_unfinish_count);
            mTvLocation = (TextView) view.findViewById(R.id.tv_location);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);

            mBtLocation = (TextView) view.findViewById(R.id.bt_location);
            mBtGuiji = (TextView) view.findViewById(R.id.bt_guiji);
            mBtTask = (TextView) view.findViewById(R.id.bt_task);
            mBtCall = (TextView) view.findViewById(R.id.bt_call);

            tvTitleDate = (TextView) view.findViewById(R.id.tv_date);
        }
    }

}
