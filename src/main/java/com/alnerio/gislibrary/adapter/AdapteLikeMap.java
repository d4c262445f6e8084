/*
 * Shows a list of saved favourites, each with a name, its FavoritesID and a delete control. The
 * rows come from a list the caller passes to setDatas. Deleting asks for confirmation and then
 * sends the id to the server through RetrofitManager. On success it posts a RefreshLikeList event
 * on EventBus instead of editing datas, so a row only disappears once new data is passed to
 * setDatas.
 */
package com.alnerio.gislibrary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.po.RefreshLikeList;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLikeListResponse;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapteLikeMap extends BaseAdapter {
    private Context context;
    /**
     * Null until setDatas is called. getCount reads its size, so the list must be supplied before
     * the adapter is attached to a view.
     */
    private List<PoLikeListResponse.DataBean> datas;


    public AdapteLikeMap(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list object, not a copy.
     */
    public List<PoLikeListResponse.DataBean> getDateArray() {
        return datas;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
     * afterwards.
     */
    public void setDatas(List<PoLikeListResponse.DataBean> datas) {
        this.datas = datas;

    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_listview, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.mLlDel = (LinearLayout) convertView.findViewById(R.id.ll_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // itemData is captured on each bind, so the confirm dialog deletes the favourite of
            // the row that was clicked even after the view is recycled.
            final PoLikeListResponse.DataBean itemData = datas.get(position);
            holder.mTvTitle.setText(itemData.getFavoritesName());
            // The second text view shows the favourite's id string.
            holder.mTvAddress.setText(itemData.getFavoritesID());
            holder.mLlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("您确定要删除吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete request is sent asynchronously with the favourite id; the
                            // adapter's own list stays untouched.
                            RetrofitManager.getInstance().delLikeList(itemData.getFavoritesID())
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                            // Retrofit calls onResponse for every HTTP status,
                                            // error codes included, so the refresh event is posted
                                            // only when the reply is successful.
                                            if (!response.isSuccessful()) {
                                                Toast.makeText(context, "网络加载错误", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // RefreshLikeList(true) tells subscribers that the
                                            // favourites changed on the server.
                                            EventBus.getDefault().post(new RefreshLikeList(true));

                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            // Transport failures such as a lost connection show
                                            // the same toast as an unsuccessful status.
                                            Toast.makeText(context, "网络加载错误", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    });
                    // The cancel button only dismisses the dialog.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvTitle;
        TextView mTvAddress;
        LinearLayout mLlDel;
    }
}
