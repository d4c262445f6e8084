/*
 * Adapts Baidu map search suggestions to a one-line list. Each row shows the suggestion key
 * followed by whichever of its city and district are non-empty. setSeachData swaps in a new
 * suggestion list and redraws.
 */
package com.alnerio.gislibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.alnerio.gislibrary.R;

import java.util.List;

public class AdapteSearchMap extends BaseAdapter {
    Context context;
    /**
     * getCount reads its size, so it must not be null while the list is shown.
     */
    List<SuggestionResult.SuggestionInfo> poSearchResponse;

    public AdapteSearchMap(Context context, List<SuggestionResult.SuggestionInfo> datas) {
        this.context = context;
        this.poSearchResponse = datas;
    }

    public void setSeachData(List<SuggestionResult.SuggestionInfo> poSearchResponse) {
        this.poSearchResponse = poSearchResponse;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poSearchResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return poSearchResponse.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_listview, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuggestionResult.SuggestionInfo suggestionInfo = poSearchResponse.get(position);
        String textTitle = null;
        // The four branches cover every combination of empty and non-empty city and district,
        // joining the non-empty parts with a dash. Key K with city C and an empty district gives
        // "K-C"; with both empty it gives "K" alone.
        if (suggestionInfo.getCity().length() != 0 && suggestionInfo.getDistrict().length() != 0) {
            textTitle = suggestionInfo.getKey() + "-" + suggestionInfo.getCity() + "-" + suggestionInfo.getDistrict();
        }else if (suggestionInfo.getCity().length() != 0 && suggestionInfo.getDistrict().length() == 0){
            textTitle = suggestionInfo.getKey() + "-" + suggestionInfo.getCity();
        }else if (suggestionInfo.getCity().length() == 0 && suggestionInfo.getDistrict().length() != 0){
            textTitle = suggestionInfo.getKey() + "-" + suggestionInfo.getDistrict();
        }else if (suggestionInfo.getCity().length() == 0 && suggestionInfo.getDistrict().length() == 0){
            textTitle = suggestionInfo.getKey();
        }
        holder.mTvTitle.setText(textTitle);


        return convertView;
    }

    class ViewHolder {
        TextView mTvTitle;
    }
}
