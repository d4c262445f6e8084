/*
 * Binds each offline map package to a list row that shows its name and size, downloads it on
 * demand and opens the map once it is on disk. onBindViewHolder builds a path under the external
 * storage folder aWmeMap, checks that it stays inside that folder, and picks the row state from
 * whether the file already exists. A download click fetches the file through RetrofitManager,
 * writes it on a worker thread via FileUtils.writeFile2Disk, unpacks it, and posts progress,
 * success or failure back to the UI thread. The status text doubles as state: only the label "查看"
 * makes a click launch LocationActivity.
 */
package com.alnerio.gislibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.activity.LocationActivity;
import com.alnerio.gislibrary.utils.FileUtils;
import com.alnerio.gislibrary.utils.HttpCallBack;
import com.telrovo.alnerio.baselibrary.lxl.adapter.CommonAdapter;
import com.telrovo.alnerio.baselibrary.lxl.adapter.ViewHolder;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOffLIneDataResponse;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 *  离线map adapter
 */

public class AdapterOfflineTile extends CommonAdapter<PoOffLIneDataResponse.DataBean, AdapterOfflineTile.MyViewHolder> {

    public AdapterOfflineTile() {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(parent, R.layout.item_offline_listview);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position, final PoOffLIneDataResponse.DataBean bean) {

        viewHolder.mTvTitle.setText(bean.getZipName());
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
        // Size is divided by 1024 and shown with one decimal, so getSize is read as kilobytes; for
        // example 2560 becomes 2.5 and shows as "2.5MB".
        double totalInt = bean.getSize() / 1024.00;
        String total = decimalFormat.format(totalInt);
        viewHolder.mTvSize.setText(total + "MB");


        String itemDataFilePath = bean.getFilePath(); //下载地址
        // Slashes become underscores so the tile name forms a single folder, e.g. "a/b" gives the
        // folder "a_b".
        String tileName = bean.getTileName().replace("/", "_");
        // filepath is the archive path relative to external storage, while sRootPath is the
        // absolute folder for this tile that is created before the file.
        String filepath = "/aWmeMap/"+ tileName +"/" + itemDataFilePath;
        String sRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aWmeMap/"+tileName;
        File mapRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aWmeMap");
        // A null download path, or one that resolves outside aWmeMap (for instance through ".."),
        // gets a failed row and no listeners; clearing them stops a recycled holder from running
        // the click handlers of a row it showed before.
        if (itemDataFilePath == null || !isInsideFolder(mapRoot, tileName + "/" + itemDataFilePath)) {
            viewHolder.mTvDownload.setVisibility(View.GONE);
            viewHolder.mProgress.setVisibility(View.GONE);
            viewHolder.mTextProgress.setText("下载失败!");
            viewHolder.mTextProgress.setTextColor(Color.RED);
            viewHolder.mTvDownload.setOnClickListener(null);
            viewHolder.mTextProgress.setOnClickListener(null);
            return;
        }
        // Creates the tile folder first so the archive's parent folder exists when the file is
        // written.
        FileUtils.makeRootDirectory(sRootPath);
        final File file = FileUtils.createFile(context, filepath);
        // exists is captured once at bind time; the click listener below decides from this
        // snapshot, not from a fresh check.
        final boolean exists = file.exists();
        if(exists){ //已经下载了
            viewHolder.mTvDownload.setVisibility(View.GONE);
            viewHolder.mTextProgress.setText("查看");
            viewHolder.mTextProgress.setTextColor(Color.GRAY);
        }else {
            viewHolder.mTvDownload.setVisibility(View.VISIBLE);
            viewHolder.mTextProgress.setText("");
        }
        viewHolder.mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exists){

                }else {
                    // Shows the progress bar, then asks the server for itemDataFilePath
                    // asynchronously.
                    viewHolder.mTextProgress.setText("正在下载");
                    viewHolder.mProgress.setVisibility(View.VISIBLE);
                    RetrofitManager.getInstance().getDownFile(itemDataFilePath).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            viewHolder.mTvDownload.setTextColor(Color.GRAY);
                            // Retrofit on Android delivers onResponse on the main thread, so the
                            // body is written to disk on a new thread to keep the UI responsive.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                        // Progress arrives on the worker thread and each value is
                                        // posted to the UI thread, which needs context to be an
                                        // Activity for the cast; a value of 40 shows "正在下载40%" and
                                        // sets the bar to 40.
                                        @Override
                                        public void onLoading(final int progress) {
                                          ((Activity) context).runOnUiThread(new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String.format("正在下载%s", progress);
                                                    viewHolder.mTextProgress.setText(String.format("正在下载%s", progress) + "%");
                                                    viewHolder.mProgress.setProgress(progress);
                                                }
                                            }));
                                        }

                                        @Override
                                        public void onSuccess() {
                                            String fullzipPath = file.getPath(); //压缩包的路径
                                            String fullfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +filepath;
                                            // Unpacks the archive with its parent folder as the
                                            // target, still on the worker thread, before the row
                                            // switches to the "查看" state that lets a click open
                                            // the map.
                                            FileUtils.upZipFile(fullzipPath, file.getParent());
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewHolder.mTextProgress.setText("查看");
                                                    viewHolder.mTextProgress.setTextColor(Color.GRAY);
                                                    viewHolder.mTvDownload.setVisibility(View.GONE);
                                                    viewHolder.mProgress.setVisibility(View.GONE);
                                                }
                                            });
                                        }

                                        // On a write failure the row shows red failure text, and
                                        // the progress bar's visibility is left as it was.
                                        @Override
                                        public void onFailed() {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewHolder.mTextProgress.setText("下载失败!");
                                                    viewHolder.mTextProgress.setTextColor(Color.RED);
                                                }
                                            });
                                        }
                                    });
                                }
                            }.start();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // onFailure also arrives on the main thread, so the views are set
                            // directly without runOnUiThread.
                            viewHolder.mTextProgress.setText("下载失败!");
                            viewHolder.mTextProgress.setTextColor(Color.RED);
                        }
                    });
                }
            }
        });


        viewHolder.mTextProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching on the label means only a finished or already present download opens
                // the map; the tile name is passed as "wme_type" with the action "action_offline".
                if (TextUtils.equals(viewHolder.mTextProgress.getText().toString(), "查看")){
                    Intent intent = new Intent(context, LocationActivity.class);
                    intent.setAction("action_offline");//action,string
                    intent.putExtra("wme_type",tileName);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Resolves both paths canonically, which removes ".." parts and follows links, then requires
     * the child to start with the base plus a separator; the separator stops a sibling folder such
     * as aWmeMap2 from matching. Any IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(File base, String child) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(base, child).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Row views are assigned to these fields by AdapterOfflineTile$MyViewHolder_ViewBinding from
     * the ids in item_offline_listview.
     */
    public class MyViewHolder extends ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_size)
        TextView mTvSize;
        @BindView(R.id.tv_download)
        TextView mTvDownload;
        @BindView(R.id.progress)
        ProgressBar mProgress;
        @BindView(R.id.text_progress)
        TextView mTextProgress;



        public MyViewHolder(ViewGroup parentView, int layoutId) {
            super(parentView, layoutId);
        }

    }
}
