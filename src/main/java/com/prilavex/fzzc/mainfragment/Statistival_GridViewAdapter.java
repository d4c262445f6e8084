/*
 * Fills a grid of statistic entries, each given as a JSON string with a name, a picture path and a
 * button type. getView reuses rows through a ViewHolder and picks one of three renderings: a
 * sign-in cell drawn by Util_Sign, a fixed more cell, or a normal cell. A normal cell shows its
 * name, a colour tile from getImageViewDrawable and a picture loaded by addImage. addImage tries a
 * drawable resource, then a cached file, then a download, and uses the view tag of img2 so that a
 * late download only lands on a row still showing the same path.
 */
package com.prilavex.fzzc.mainfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavex.fzzc.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.util.Util_Download;
import team.cn.basicsmanage.util.Util_File_Manage;
import team.cn.basicsmanage.util.Util_Sign;

public class Statistival_GridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Local cache directory for downloaded icons; file names are appended to it with no separator
     * added.
     */
    private String iconFile = ConstantBase.FILEPATH + ConstantBase.File_Icon;
    LinearLayout.LayoutParams params;
    /**
     * Each entry is a JSON object string. The constructor replaces this list with the caller's
     * list itself, not a copy.
     */
    private ArrayList<String> textList = new ArrayList<>();
    private Context mContext;

    public Statistival_GridViewAdapter(Context context, ArrayList<String> reAllList) {
        this.textList = reAllList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    @Override
    public int getCount() {
        return textList.size();
    }

    @Override
    public Object getItem(int position) {
        return textList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        ViewHolder holder;


        // When convertView is not null, we can re-use it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.statistical_gridview_item, null);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.img2=(ImageView)view.findViewById(R.id.img2);

            view.setTag(holder);
        } else {
            view = convertView;
            // Get the ViewHolder back for quick access to its views.
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Each entry is parsed every time its row is bound. A malformed entry falls into the
            // empty catch, and the row keeps whatever a recycled view or the fresh layout already
            // showed.
            JSONObject js = new JSONObject(textList.get(position));
            final String str = js.optString("name");
            final String picPath = js.optString("picpath");
            String typePath = js.optString(ConstantBase.BUT_Type);
            // Clearing the tag first means a download still pending for this recycled row from an
            // earlier path no longer matches, so it cannot overwrite the sign-in or more cells.
            holder.img2.setTag(R.id.img2, null);
            // optString returns an empty string for a missing key, so a row without a type takes
            // the normal branch.
            if (typePath != null && typePath.equals(ConstantBase.BUT_Type_Sigin)) {
                Util_Sign.getInstance(mContext).setSign(view, holder.text, holder.img,holder.img2);
            } else if (typePath != null && typePath.equals(ConstantBase.BUT_Type_More)) {
                holder.text.setText("更多");
                holder.img.setImageResource(R.drawable.ic_main_more);
                holder.img2.setImageDrawable(null);
            } else {
                holder.text.setText(str);

                Drawable drawable = getImageViewDrawable(str);
                holder.img.setImageDrawable(drawable);

                addImage(picPath, holder.img2);
            }
        } catch (JSONException e) {
        }

        return view;
    }

    class ViewHolder {
        protected TextView text;
        protected ImageView img;
        protected ImageView img2;
    }

    /**
     * Maps each known statistic name to a fixed colour tile; names outside the list share the
     * default colour of the final branch.
     */
    public Drawable getImageViewDrawable(String name) {
        Drawable db = null;
        if (name.equals("管线统计")) {
            db = new ColorDrawable(Color.parseColor("#66CBED"));
        } else if (name.equals("设备统计")) {
            db = new ColorDrawable(Color.parseColor("#F5B859"));
        } else if (name.equals("调压柜统计")) {
            db = new ColorDrawable(Color.parseColor("#A7DC98"));
        } else if (name.equals("阀门井统计")) {
            db = new ColorDrawable(Color.parseColor("#4ED1BD"));
        } else if (name.equals("个人任务统计")) {
            db = new ColorDrawable(Color.parseColor("#A7DC98"));
        } else if (name.equals("运维统计")) {
            db = new ColorDrawable(Color.parseColor("#FE725F"));
        } else if (name.equals("安检统计")) {
            db = new ColorDrawable(Color.parseColor("#66CBED"));
        } else if (name.equals("气量统计")) {
            db = new ColorDrawable(Color.parseColor("#CDC0CC"));
        } else if (name.equals("社区安检率")) {
            db = new ColorDrawable(Color.parseColor("#F5B859"));
        }else if (name.equals("运维事件统计")) {
            db = new ColorDrawable(Color.parseColor("#A7DC98"));
        }else {
            db = new ColorDrawable(Color.parseColor("#4ED1BD"));
        }
        return db;

    }


    /**
     * Loads the row picture in order: a drawable resource whose name equals imgPath, then the
     * placeholder for an empty or "null" path, then a cached file named by the last path segment,
     * and finally a download. For upload/icons/a.png the cache file is iconFile plus a.png, and
     * the download URL is ConstantBase.URL_P plus the whole path.
     */
    public void addImage(String imgPath, final ImageView img) {


        // Records the requested path on the view so the download callback can tell whether the row
        // has since been rebound to another path.
        img.setTag(R.id.img2, imgPath);
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        int imgid = mContext.getResources().getIdentifier(imgPath, "drawable", mContext.getPackageName());
        if (imgid != 0) {
            Drawable bitmapDrawable = (Drawable) mContext.getResources().getDrawable(imgid);
            img.setImageDrawable(bitmapDrawable);
            return;
        }
        // The literal text null is treated the same as an empty path.
        if (imgPath.equals("null") || imgPath == null || imgPath.equals("")) {
            img.setImageResource(R.drawable.ic_main_noicon);
            return;
        }
        String[] imgName = imgPath.split("/");
        final String fileName = imgName[imgName.length - 1];
        File file = new File(iconFile + fileName);
        if (file.exists()) {
            Bitmap btm = Util_File_Manage.getBitmap(iconFile + fileName);
            BitmapDrawable bt = new BitmapDrawable(btm);
            img.setImageDrawable(bt);
        } else {
            String urlString = ConstantBase.URL_P + imgPath;

            String localPath = iconFile;
            // The placeholder shows while the download runs.
            img.setImageResource(R.drawable.ic_main_noicon);
            // The success callback reads the result back from iconFile plus fileName.
            Util_Download.getInstans().download(urlString, localPath, new Util_Download.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    // The bitmap is decoded in the callback and only applied through img.post,
                    // which runs on the view's UI thread.
                    final Bitmap btm = Util_File_Manage.getBitmap(iconFile + fileName);
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is applied only if the tag still holds this path; a row
                            // rebound to another entry, or cleared in getView, is left alone.
                            if (imgPath.equals(img.getTag(R.id.img2))) {
                                img.setImageBitmap(btm);
                            }
                        }
                    });
                }

                @Override
                public void onDownloading(int progress) {


                }

                // On failure the image keeps the placeholder.
                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void noFoundFile() {

                }
            });

        }

    }


}
