/*
 * Shows the recorded segments of a leak detection run, one JSON object per row, with start and end
 * clock times, a duration and the segment number. Rows reuse views through a tag-held ViewHolder,
 * and setTextList swaps the array and refreshes the list.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnerio.gislibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeakDetectionrecordsListadapter extends BaseAdapter {

    JSONArray list;
    private LayoutInflater inflater;

    public void setTextList(JSONArray data){
        this.list = data;
        notifyDataSetChanged();
    }

    public LeakDetectionrecordsListadapter(Context context, JSONArray data){
        this.list = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list can be shown before any data arrives.
        return list != null ? list.length() : 0;
    }

    @Override
    public JSONObject getItem(int position) {
        return list.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_linesection_listview_level2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject obj = list.optJSONObject(position);
        String startTime = obj.optString("startDate");
        String endTime = obj.optString("endDate");

        // optString returns "null" for a JSON null and "" for a missing key; the duration is shown
        // only when endDate is not JSON null and usetime has text, otherwise "时长:暂无" is shown.
        if (endTime.equals("null")||TextUtils.isEmpty(obj.optString("usetime"))){
            holder.mTvTime.setText("时长:暂无");
        }else {
            holder.mTvTime.setText("时长:"+obj.optString("usetime"));
        }


        String uploadTime = null;
        if (startTime==null){
            uploadTime = "暂无";
        }else if (!startTime.equals("null")&&startTime.length()>0){
            int index = startTime.indexOf(" ");
            // Keeps the text from the first space, space included, up to but not including the
            // last three characters, so "X 08:15:30" yields " 08:15".
            uploadTime = startTime.substring(index,startTime.length()-3);
        }else {
            uploadTime = "暂无";
        }
        String downloadTime = null;
        // The end time follows the same rules: JSON null or empty text shows "暂无", anything else
        // the trimmed clock time.
        if (endTime==null){
            downloadTime = "暂无";
        }else if (endTime.equals("null")||endTime.length()<=0){
            downloadTime = "暂无";
        }else {
            int index = endTime.indexOf(" ");
            downloadTime = endTime.substring(index,endTime.length()-3);
        }

        holder.mTvStartTime.setText("开始时间:"+uploadTime);
        holder.mTvEndTime.setText("结束时间:"+downloadTime);
        // Segments are numbered from one, so position 0 shows "第1段".
        holder.mTvName.setText("第"+(position+1)+"段");
        holder.mTvgongli.setVisibility(View.GONE);

        // Even and odd rows alternate between two background shapes on the name label.
        if (position%2==0){
            holder.mTvName.setBackgroundResource(R.drawable.shape_xunjian_color1);
        }else {
            holder.mTvName.setBackgroundResource(R.drawable.shape_xunjian_color2);
        }
        return convertView;
    }

    /**
     * Looks up the row's five text views once per inflated view, so getView skips repeated
     * findViewById calls on recycled rows.
     */
    private final class ViewHolder {
        TextView mTvStartTime;
        TextView mTvEndTime;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvgongli;

        ViewHolder(View view) {
            mTvStartTime = (TextView) view.findViewById(R.id.tv_startTime);
            mTvEndTime = (TextView) view.findViewById(R.id.tv_endTime);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvgongli = (TextView) view.findViewById(R.id.tv_gongli);
        }
    }


}
