/*
 * Fetches one set of grouped records from the server for today's date and shows them in an
 * expandable list with every group opened. onCreate binds the views, sets the title, hides the
 * extra icon and calls getData once with an empty name, page 1 and department 1. getData shows a
 * progress dialog and sends the request through the shared RetrofitManager. Its callback dismisses
 * the dialog, then either installs a new adapter over the returned data or shows a toast.
 */
package com.alnerio.gislibrary.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnerio.gislibrary.adapter.AdapterKaoQinExpandList;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoKaoqinResponse;
import team.cn.basicsmanage.util.DataUtils;
import com.prilavex.fzzc.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_LodingWB;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class OrganizationActivity_lxl extends ActivityBase {
    @BindView(R.id.title_back)
    LinearLayout mTitleBack;
    @BindView(R.id.application_title)
    TextView mApplicationTitle;
    @BindView(R.id.iv_extra)
    ImageView mIvExtra;

    @BindView(R.id.listview)
    ExpandableListView mExpandListview;

    /**
     * Holds the activity so that the anonymous Retrofit callback and the click handler can reach
     * it without writing OrganizationActivity_lxl.this.
     */
    private OrganizationActivity_lxl context = this;
    private AdapterKaoQinExpandList mAdapterExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_qin_lxl);
        // Binding must come after setContentView, because the views are looked up in that layout;
        // the title and icon calls below would otherwise use unset fields.
        ButterKnife.bind(this);
        mApplicationTitle.setText("考勤");
        mIvExtra.setVisibility(View.GONE);
        getData("", 1, 1);
    }

    /**
     * Both bound views share this handler. The iv_extra branch only shows a toast, and that icon
     * is hidden in onCreate.
     */
    @OnClick({R.id.title_back, R.id.iv_extra})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                context.finish();
                break;
            case R.id.iv_extra://功能未完善
                showToast("从功能尚未完善");
                break;
        }
    }

    /**
     * getData takes its dialog from this override, so the dialog's look and flags are set here
     * rather than in ActivityBase.
     */
    @Override
    public Dialog setProgressDialog(String message) {
        return Util_LodingWB.showDialog(context, message, true, true);
    }

    /**
     * The name is sent twice, inside the JSON body and as its own argument. The short date string
     * is also computed twice, once for the body and once as an argument.
     */
    private void getData(String name, int page, int depId) {

        // The dialog is final so the callback can close it, and both onResponse and onFailure
        // dismiss it first.
        final Dialog dialog = setProgressDialog("正在加载...");
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Util_Shared_Manage.getString("UserID"));
            jsonObject.put("name", name);
            jsonObject.put("time", DataUtils.getStringDateShort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance().getKaoQinDate(jsonObject, DataUtils.getStringDateShort(), name, page, depId).enqueue(
                new Callback<PoKaoqinResponse>() {
                    @Override
                    public void onResponse(Call<PoKaoqinResponse> call, Response<PoKaoqinResponse> response) {
                        dialog.dismiss();
                        // There are two levels of success: isSuccessful covers the HTTP status,
                        // and a body code of 0 means the server accepted the request; any other
                        // code shows the server's own message.
                        if (response.isSuccessful()) {
                            PoKaoqinResponse body = response.body();
                            if (body.getCode() == 0) {
                                List<PoKaoqinResponse.DataBean> data = body.getData();
                                // Each successful load builds a new adapter and replaces the
                                // previous one, so the list never keeps rows from an earlier load.
                                mAdapterExpand = new AdapterKaoQinExpandList(context, data);
                                mExpandListview.setAdapter(mAdapterExpand);
                                // The count is taken once, while every group is still collapsed,
                                // so it equals the group count. expandGroup takes group positions,
                                // so child rows added during the loop do not shift it. For
                                // example, with 3 groups it expands 0, 1 and 2.
                                int count = mExpandListview.getCount();
                                for (int i = 0; i < count; i++) {
                                    mExpandListview.expandGroup(i);
                                }
                            } else {
                                showToast(body.getMsg());
                            }

                        } else {
                            // A non-2xx HTTP status shows the generic no-server string rather than
                            // any body message.
                            showToast(getString(R.string.toast_no_server));
                        }

                    }

                    @Override
                    public void onFailure(Call<PoKaoqinResponse> call, Throwable t) {
                        // On a network failure only the dialog is closed, and the list keeps
                        // whatever it showed before.
                        dialog.dismiss();
                    }
                }
        );
    }

}
