/*
 * Binds pairs of strings into the text banner: each item is inflated from a custom layout, its
 * first value goes to the tag view and its second to the title view. A single optional listener
 * reports taps by item position.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavex.fzzc.R;

import java.util.List;

public class CustomAdapter extends BaseAdapter<Pair<String, String>> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener mItemClickListener;

    public CustomAdapter(Context context, List<Pair<String, String>> data) {
        super(context, data);
    }

    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        // Passing false keeps the inflated view detached, so the banner itself adds it to the
        // parent.
        return mInflater.inflate(R.layout.item_text_banner_custom, parent, false);
    }

    @Override
    public void onBindViewData(@NonNull View view, final int position) {
        TextView tvTag = view.findViewById(R.id.tvTag);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        Pair<String, String> item = getItem(position);
        tvTag.setText(item.first);
        tvTitle.setText(item.second);
        // A new listener is set on every bind so the captured position matches the data now shown
        // in a reused view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
