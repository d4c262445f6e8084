/*
 * Loads a person list from the server and shows it in a list that the search view filters as the
 * user types. onCreate sets the layout, styles the search view's text field and registers this
 * activity as its query and close listener before it calls getData. getData sends a JSON command
 * through HttpBase while a progress dialog is showing, and the results reach the UI thread through
 * runOnUiThread. Tapping a row opens OrganizationInfoActivity with that row and the whole list
 * packed into one JSON string.
 */
package com.alnerio.gislibrary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.R2;
import com.alnerio.gislibrary.adapter.AdaptOrgnizationPersonForJson;
import team.cn.basicsmanage.util.DataUtils;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class OrganizationActivity extends ActivityBase implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Self reference used by the anonymous callbacks for dialogs, toasts, Intents and
     * runOnUiThread.
     */
    private OrganizationActivity context = this;
    /**
     * Created once, on the first response that parses; it stays null until then, and
     * onQueryTextChange checks for that.
     */
    private AdaptOrgnizationPersonForJson adapter;

    @BindView(R2.id.application_title)
    TextView mApplicationTitle;
    @BindView(R2.id.listview)
    ListView mListview;
    @BindView(R2.id.search_view)
    SearchView mSearchView;

    @OnClick(R2.id.title_back)
    public void onViewClicked() {
        context.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_qin);
        ButterKnife.bind(this);
        mApplicationTitle.setText("考勤");

        if (mSearchView == null) {
            return;
        }
        // The search view's inner text field is found by its platform resource name at run time.
        // getIdentifier returns 0 if that name is unknown.
        int test = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(test);
        textView.setHint("请输入搜索内容...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        textView.setHintTextColor(context.getResources().getColor(R.color.gray));
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);

        getData();
    }

    /**
     * Builds the loading dialog with the shared helper. getData shows this dialog before it sends
     * its request.
     */
    @Override
    public Dialog setProgressDialog(String show) {
        return Util_LodingWB.showDialog(context, show, true, true);
    }

    private void getData() {
        // The dialog is shown before the request. It is dismissed on failure and after a response
        // is handled.
        final Dialog dialog = setProgressDialog("正在加载。。。");
        dialog.show();
        // The request body holds the command name, today's date as a short string from DataUtils,
        // an empty name and the user id from shared storage.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "GetPersonList");
            jsonObject.put("now", DataUtils.getStringDateShort());
            jsonObject.put("name", "");
            // The stored UserID must be an integer string. Otherwise parseInt throws
            // NumberFormatException, and the surrounding catch only handles JSONException.
            jsonObject.put("userid", Integer.parseInt(Util_Shared_Manage.getString("UserID")));
            HttpBase.getInstans().getOrganizationList(jsonObject, new HttpBase.OnCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure only closes the dialog: no adapter is set and no message is shown.
                    if (context != null) {
                        context.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response, String strResult) {
                    try {
                        // Holds only the entries that pass the PersId test. The full parsed array
                        // is kept as well, and both go to the adapter and to the detail screen.
                        final JSONArray jsonAllArray = new JSONArray();
                        // The body must be a JSON array. Otherwise the JSONException is logged, the
                        // dialog is dismissed and a message is shown.
                        final JSONArray jsonArray = new JSONArray(strResult);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjects = jsonArray.optJSONObject(i);
                                // The entries kept are those whose optInt PersId is 0, which
                                // includes a missing or non-numeric PersId because optInt falls
                                // back to 0. Every element must be an object, since optJSONObject
                                // returns null otherwise.
                                if (jsonObjects.optInt("PersId") == 0) {
                                    jsonAllArray.put(jsonObjects);
                                }
                            }
                        }

                        if (context != null) {
                            // Adapter and list changes are posted to the UI thread, with TimerTask
                            // used only as the Runnable.
                            context.runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // The adapter and the click listener are set up only once, so
                                    // a later response would only dismiss the dialog.
                                    if (adapter == null) {
                                        adapter = new AdaptOrgnizationPersonForJson(context, jsonAllArray, jsonArray);
                                        mListview.setAdapter(adapter);
                                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    // position indexes the kept entries, not the full
                                                    // array. The extra holds the name from PName, data
                                                    // as the chosen entry and all as the full array. An
                                                    // entry with no fields returns before the activity
                                                    // is started.
                                                    JSONObject jsonObject = jsonAllArray.optJSONObject(position);
                                                    if (jsonAllArray.length() > 0) {
                                                        Intent intent = new Intent(context, OrganizationInfoActivity.class);
                                                        JSONObject jo = new JSONObject();
                                                        jo.put("name", jsonObject.optString("PName"));
                                                        if (jsonObject.length() == 0) {
                                                            return;
                                                        }
                                                        jo.put("data", jsonObject.toString());
                                                        jo.put("all", jsonArray.toString());
                                                        // The whole JSON text travels under the extra key
                                                        // UserID.
                                                        intent.putExtra("UserID", jo.toString());
                                                        context.startActivity(intent);
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (context != null) {
                            context.runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering waits for the first response, so typing before then changes nothing.
        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close, which clears the text and
        // collapses the view.
        return false;
    }
}
