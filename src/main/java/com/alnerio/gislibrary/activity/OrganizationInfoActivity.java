/*
 * Lists the entries of an organization JSON array that share a PCode with one chosen item, and
 * filters them as the user types. onCreate reads a single intent extra, "UserID", as a JSON string
 * and takes three strings from it: the title, the chosen item and the array of all entries. After
 * styling the search box's text field it calls getData, which builds the filtered array and hands
 * it to AdaptOrgnizationPersonForJson. onQueryTextChange then passes each query to that adapter's
 * filter.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnerio.gislibrary.adapter.AdaptOrgnizationPersonForJson;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOrganizationResponse;
import com.prilavex.fzzc.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.activity.ActivityBase;

public class OrganizationInfoActivity extends ActivityBase implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @BindView(R.id.application_title)
    TextView mApplicationTitle;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    private OrganizationInfoActivity context = this;
    private Intent mIntent;
    /**
     * These fields stay null if the extra fails to parse. optString gives an empty string for a
     * missing key, and getData's parsing then fails on it.
     */
    private String Title, Data, All;
    private AdaptOrgnizationPersonForJson adapter;
    private List<PoOrganizationResponse> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_list);
        ButterKnife.bind(this);

        mIntent = getIntent();
        String userID = mIntent.getStringExtra("UserID");
        try {
            JSONObject jsonObject = new JSONObject(userID);
            Title = jsonObject.optString("name");
            Data = jsonObject.optString("data");
            All = jsonObject.optString("all");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApplicationTitle.setText(Title);


        // If this returns early, no listeners are set and getData is never called, so the list
        // stays empty.
        if (mSearchView == null) {
            return;
        }
        //修改输入框布局
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(searchPlateId);
        textView.setHint("请输入搜索内容...");                              //修改默认提示文字
        //设置字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //设置字体颜色
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        textView.setHintTextColor(context.getResources().getColor(R.color.gray));
        //设置监听
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);

        getData();

    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        context.finish();
    }

    private void getData() {

        try {
            JSONArray jsonArray = new JSONArray();
            // An empty or invalid Data or All string throws here, and the catch leaves adapter
            // null, so onQueryTextChange skips filtering.
            JSONObject data = new JSONObject(Data);
            JSONArray jsonArray1 = new JSONArray(All);

            if (jsonArray1.length() > 0) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.optJSONObject(i);
                    // optInt returns 0 for a missing key, so entries without a PersId are skipped
                    // as well as those with PersId 0. For example, All =
                    // [{PersId:0,PCode:5},{PersId:7,PCode:5},{PersId:8,PCode:6}] with Data
                    // {PCode:5} keeps only PersId 7.
                    if (jsonObject.optInt("PersId") == 0)
                        continue;
                    if (jsonObject.optInt("PCode")==data.optInt("PCode")) {
                        jsonArray.put(jsonObject);
                    }
                }


            }
            // The same filtered array is passed as both constructor arguments.
            adapter = new AdaptOrgnizationPersonForJson(context, jsonArray, jsonArray);
            mListview.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // The filter runs on every keystroke, including when the text is cleared to empty.
        if (adapter != null) {//调用Adapter中写的过滤器的过滤方法
            adapter.getFilter().filter(s);
        }
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour of clearing and
        // collapsing the field.
        return false;
    }
}
