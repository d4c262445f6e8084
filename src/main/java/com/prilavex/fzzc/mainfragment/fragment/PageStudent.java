/*
 * Loads a short page of work orders, filtered by fixed type and status values, into a list and
 * reloads it when a button is pressed. Load keeps the activity and root view, puts an empty
 * adapter on the list, then calls getTask. The HTTP callback stores the reply's "list" array in
 * gdJsonArray and sends message 1 to the Handler, which swaps in a new adapter on the thread that
 * built this object. Load must run first, since getTask, the Handler and setToast all use the
 * activity it stores.
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.HomeStudentAdapter;
import com.prilavex.fzzc.mainfragment.baselist.ScrollListView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Toast;

public class PageStudent {
    private HomeStudentAdapter homeStudentAdapter;
    private ScrollListView home_list;
    public ScrollView scrollView;
    private JSONArray gdJsonArray = new JSONArray();
    private Activity mcontext;
    private View view;


    /**
     * initView runs before getTask so home_list exists by the time a reply reaches the Handler.
     */
    public void Load(Activity Mcontext, View mview) {
        mcontext = Mcontext;
        view = mview;
        initView();
        getTask();
    }

    private void initView() {
        home_list = view.findViewById(R.id.home_list);
        // The empty array keeps the list blank until the first successful reply.
        homeStudentAdapter = new HomeStudentAdapter(mcontext, new JSONArray());
        home_list.setAdapter(homeStudentAdapter);
        view.findViewById(R.id.home_stu_sx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press sends the same request again; the reply replaces the list content
                // rather than appending to it.
                getTask();
            }
        });

    }

    /**
     * The Handler is bound to the looper of the thread that constructs PageStudent, so the adapter
     * swap happens there instead of inside the HTTP callback; any what other than 1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new adapter is built from gdJsonArray on each reply, since the old one
                    // still holds the previous array.
                    homeStudentAdapter = new HomeStudentAdapter(mcontext, gdJsonArray);
                    home_list.setAdapter(homeStudentAdapter);
                    homeStudentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /*
     * 获取待办
     *
     */
    void getTask() {
        HttpBase instans = HttpBase.getInstans();
        HttpBase.setcontext(mcontext);
        // The request is a JSON string naming the endpoint and its filters: page 0 with a limit of
        // 3, plus fixed type and status values.
        instans.getData_New("{\"url\":\"/workOrder/workorder/page\",\"limit\":\"3\",\"page\":\"0\",\"type\":\"报修工单\",\"status\":\"0\"}", 1, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response, String strResult) {
                try {
                    JSONObject object = new JSONObject(strResult);
                    // Only code 0 counts as success and any other code is shown in a toast; a
                    // success reply without data or data.total changes nothing.
                    if (object.optInt("code") == 0) {
                        if (object.has("data")) {
                            if (object.optJSONObject("data").has("total")) {
                                gdJsonArray = object.optJSONObject("data").optJSONArray("list");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        setToast(object.optString("code"));
                    }
                } catch (JSONException e) {
                    // A parse failure goes through the same toast, so the exception message
                    // appears where a code would.
                    setToast(e.getMessage());
                }
            }
        });

    }

    /**
     * Turns the literal text "null" into an empty string and returns any other text unchanged; a
     * null argument throws NullPointerException.
     */
    public String getString(String data) {
        if (data.equals("null")) {
            data = "";
            return data;
        }
        return data;
    }


    /**
     * Posts to the activity's UI thread so it can be called from the HTTP callback; the code is
     * appended after a fixed server-error prefix.
     */
    public void setToast(final String code) {
        mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util_Toast.show("服务端异常，code：" + code);
            }
        });
    }
}
