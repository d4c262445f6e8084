/*
 * Turns a list of menu JSON strings into grid cells, each with a text label and an icon. getView
 * parses each entry: "/signinout" cells are drawn by Util_Sign, entries of type BUT_Type_More get
 * a fixed "更多" label and icon, and all others show "name" plus an icon resolved by addImage.
 * addImage looks for a drawable resource named by picpath, then a cached file under iconFile, and
 * otherwise shows a placeholder while downloading from ConstantBase.URL_P plus picpath. A URL tag
 * on the ImageView keeps a finished download from landing on a recycled cell. refresh redraws the
 * grid and resets ConstantBase.ersultcode.
 */
package com.prilavex.fzzc.mainfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public class GridViewAdapter extends BaseAdapter {
    private Context mContext; // 上下文
    /**
     * The constructor stores the caller's list itself, so the caller's later edits show up after
     * refresh.
     */
    ArrayList<String> textList = new ArrayList<>();
    /**
     * Cached icon files are looked up as this prefix joined directly to the file name.
     */
    String iconFile = ConstantBase.FILEPATH + ConstantBase.File_Icon;
    LinearLayout.LayoutParams params;
    public GridViewAdapter(Context mContext, ArrayList<String> textList) {
        this.textList = textList;
        this.mContext = mContext;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }
    public void refresh() {
        notifyDataSetChanged();
        ConstantBase.ersultcode = 0;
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
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; each new cell keeps its three views in a ViewHolder
            // attached as the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            viewHolder.text = (TextView) view.findViewById(R.id.text);
            viewHolder.img = (ImageView) view.findViewById(R.id.img);
            viewHolder.img2 = (ImageView) view.findViewById(R.id.img2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Clears the URL tag so a download started for this view's previous position cannot
        // overwrite the icon drawn now.
        viewHolder.img.setTag(R.id.img, null);
        try {
            JSONObject jsonObject = new JSONObject(textList.get(i));
            String name = jsonObject.optString("name");        //名字
            String path = jsonObject.optString("path");        //功能路由判定
            String picpath = jsonObject.optString("picpath");  //图标路径
            String type = jsonObject.optString(ConstantBase.BUT_Type);         //菜单类型
            // Sign-in cells are handed to Util_Sign along with both image views, bypassing name
            // and picpath.
            if (path.equals("/signinout")){
                Util_Sign.getInstance(mContext).setSign(view,viewHolder.text,viewHolder.img,viewHolder.img2);
            }else {
                // optString never returns null, so only the equality test decides this branch.
                if (type!=null&&type.equals(ConstantBase.BUT_Type_More)){
                    viewHolder.text.setText("更多");
                    viewHolder.img.setImageResource(R.drawable.ic_main_more);
                }else {
                    viewHolder.text.setText(name);
                    addImage(picpath,viewHolder.img);
                }
            }
        }catch (JSONException e){
        }
        return view;
    }
    public void addImage(String picpath, final ImageView img){
        // getIdentifier returns 0 when the package has no drawable with that name, which sends
        // picpath on to the file and network paths.
        int id = mContext.getResources().getIdentifier(picpath, "drawable", mContext.getPackageName());
        if (id != 0 ) {
            img.setImageDrawable(mContext.getResources().getDrawable(id));
        } else {
            // An empty picpath or a JSON null ("null") gets the no-icon placeholder.
            if (picpath.equals("null")||picpath==null||picpath.equals("")){
                img.setImageResource(R.drawable.ic_main_noicon);
            }else {
                // The cache key is only the last path segment, e.g. "upload/icons/a.png" becomes
                // "a.png", so two paths ending in the same name share one cached file.
                String[] split = picpath.split("/");
                final String fileName = split[split.length-1];
                File file = new File(iconFile + fileName);
                if ((file).exists()) {
                    Bitmap bitmap = Util_File_Manage.getBitmap(iconFile + fileName);
                    img.setImageDrawable(new BitmapDrawable(bitmap));
                }else {
                    final String weburl = ConstantBase.URL_P + picpath;
                    // Tags the view with the URL it is waiting for; the success callback compares
                    // against this tag.
                    img.setTag(R.id.img, weburl);
                    img.setImageResource(R.drawable.ic_main_noicon);
                    Util_Download.getInstans().download(weburl, iconFile, new Util_Download.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            // After success the bitmap is read back from iconFile plus the same
                            // file name.
                            final Bitmap bitmap = Util_File_Manage.getBitmap(iconFile + fileName);
                            // post applies the bitmap on the view's UI thread.
                            img.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Sets the bitmap only if the view still waits for this URL;
                                    // once getView has cleared or replaced the tag, the result is
                                    // dropped.
                                    if (weburl.equals(img.getTag(R.id.img))) {
                                        img.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                        // On any outcome other than success, the placeholder stays in place.
                        @Override
                        public void noFoundFile() {
                        }
                        @Override
                        public void onDownloadFailed() {
                        }
                        @Override
                        public void onDownloading(int progress) {
                        }
                    });
                }
            }
        }
    }
    class ViewHolder{
        protected TextView text;
        protected ImageView img;
        protected ImageView img2;
        public ViewHolder(){}
    }
}
