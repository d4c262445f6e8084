/*
 * Banner pager: page i is list[i], its view_pager_image loads url[i] through ImageLoader, and a
 * click on a page with a non-empty path[i] routes to "MAINToWebActivity" with a JSON argument.
 * url, id and path are read at the page position, so each needs at least list.size() entries. The
 * context is cast to Activity for loading and to ActivityBase on click, so it must be an
 * ActivityBase.
 */
package com.prilavex.fzzc.mainfragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prilavex.fzzc.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.lazyload.ImageLoader;

/**
 * 首页轮播图：第 i 页显示 url[i]，点击有 path[i] 的图打开该页面（data.query.id 为 id[i]，同推送消息打开页面）
 */
public class ViewPaperImageAdapter extends PagerAdapter {

    private Context context;
    private List<View> list;
    private String[] url, id, path;
    private ImageLoader imageLoader;

    public ViewPaperImageAdapter(Context context, List<View> list, String[] url, String[] id, String[] path) {
        this.context = context;
        this.list = list;
        this.url = url;
        this.id = id;
        this.path = path;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = list.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.view_pager_image);
        imageLoader.DisplayImage(url[position], (Activity) context, image);
        // The listener is set again on each instantiation and captures this position, so a view
        // shown again carries its current index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(path[position])) {
                    return;
                }
                // Builds {"path": path[i], "data": {"query": {"id": id[i]}}}; the catch only logs,
                // and routing still goes ahead.
                JSONObject data = new JSONObject();
                try {
                    data.put("path", path[position]);
                    data.put("data", new JSONObject().put("query", new JSONObject().put("id", id[position])));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityBase base = (ActivityBase) context;
                // The static field is set before the route call, so it already holds this path
                // when aroutToActicity runs.
                ConstantBase.VUERoute = path[position];
                base.aroutToActicity(base, "MAINToWebActivity", data.toString(), null);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
