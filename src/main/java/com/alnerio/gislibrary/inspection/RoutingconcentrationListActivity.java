/*
 * Shows a paged list of leak-detection records fetched from a server. Each load builds a GET
 * request from the page and size held in currentPage and pageSize and runs it through SyncTask.
 * initListSource(JSONObject) takes a response carrying data.list and count, swaps that list into
 * the adapter and recomputes totalPage. The pull-to-refresh, load-more and first-page callbacks
 * from ExtendListView only move currentPage and start a new request, so the list shows one page at
 * a time rather than an accumulated one.
 */
package com.alnerio.gislibrary.inspection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.adapter.RoutingconcentrationListAdapter;
import com.alnerio.gislibrary.baselist.ExtendListView;
import com.alnerio.gislibrary.httpData.SyncTask;
import com.alnerio.gislibrary.inspection.home.BaseActivity;
import team.cn.basicsmanage.util.ButtonUtils;
import com.alnerio.gislibrary.utils.UIUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutingconcentrationListActivity extends BaseActivity implements
        ExtendListView.IXListViewListener {

    TextView titleTextView;

    ExtendListView info_collection_list;

    RoutingconcentrationListAdapter routingconcentrationListAdapter;

    JSONArray productJSonArr;

    /**
     * Set by nextPage so that the next response scrolls the list back to its top; it is cleared
     * once that scroll has been applied.
     */
    private boolean isnextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing_concen_tration_list);
        initView();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("泄漏检测");

        findViewById(R.id.title_back_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(R.id.title_back_btn)) {
                            finish();
                        }
                    }
                });
        findViewById(R.id.title_back_btn_image).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(R.id.title_back_btn_image)) {
                            finish();
                        }
                    }
                });

        TextView rightBtnTv = (TextView) findViewById(R.id.right_back_btn_image);
        rightBtnTv.setBackgroundResource(R.mipmap.ic_add_search);
        findViewById(R.id.right_back_btn).setVisibility(View.GONE);
        findViewById(R.id.right_back_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ButtonUtils.isFastDoubleClick(R.id.right_back_btn1);
                    }
                });


        info_collection_list = (ExtendListView) findViewById(R.id.routing_concen_tration_list);
        // With pull-load enabled, ExtendListView calls onLoadMore, which moves paging forward.
        info_collection_list.setPullLoadEnable(true);
        info_collection_list.setXListViewListener(this);
        info_collection_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        routingconcentrationListAdapter = new RoutingconcentrationListAdapter(
                this, new JSONArray());
        info_collection_list.setAdapter(routingconcentrationListAdapter);
        info_collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!ButtonUtils.isFastDoubleClick(R.id.routing_concen_tration_list)) {
                    // position is offset by the list header
                    productJSonArr.optJSONObject(position - 1);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again each time the screen returns to the foreground, for
        // whichever page is current.
        initListSource();
    }

    public void initListSource() {
        JSONObject object = new JSONObject();
        // The request body is an empty JSON object, and the paging values go only in the query
        // string.
        SyncTask syncTask = new SyncTask(this,
                "/leak/textplant/page?page=" + currentPage + "&limit=" + pageSize + "&APP=APP",
                521, "get",
                object.toString());
        syncTask.execute();
    }

    public void initListSource(JSONObject jsonObject) {
        // A first-page response discards any rows already held before the new list is taken.
        if (currentPage == 1) {
            productJSonArr = null;
        }
        if (productJSonArr == null) {
            productJSonArr = new JSONArray();
        }
        if (jsonObject != null) {
            if (jsonObject.has("data")) {
                // The page's list replaces the held array instead of being appended to it, so only
                // one page is shown at a time.
                productJSonArr = jsonObject.optJSONObject("data").optJSONArray("list");
            }
            if (jsonObject.has("count")) {
                dataCount = jsonObject.optInt("count");
            }
        }
        if (productJSonArr.length() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        // Rounds the page count up. With count 25 and pageSize 10, 25 % 10 is 5, so totalPage is 2
        // + 1 = 3. With count 20 it is exactly 2.
        if (dataCount % pageSize == 0) {
            totalPage = dataCount / pageSize;
        } else {
            totalPage = dataCount / pageSize + 1;
        }
        // A count of 0 would give zero pages, and forcing 1 keeps page one from counting as past
        // the end.
        if (totalPage == 0) {
            totalPage = 1;
        }
        routingconcentrationListAdapter.setJsonArray(productJSonArr);
        routingconcentrationListAdapter.notifyDataSetChanged();
        // Because the next page has replaced the rows, the view jumps back to the first row.
        if (isnextPage) {
            info_collection_list.setSelectionFromTop(0, 0);
            isnextPage = false;
        }
    }

    @Override
    public void onRefresh() {
        prePage();

    }

    @Override
    public void onLoadMore() {
        nextPage();
    }

    @Override
    public void onDateSet(TextView view, Date date, int value, boolean flag) {

    }

    @Override
    public void onLoadFirstPage() {
        firstPage();
    }

    public void prePage() {
        // Refresh always restarts at page one and ends the pull indicator before the request is
        // sent.
        currentPage = 1;
        info_collection_list.onRefreshComplete();
        productJSonArr = new JSONArray();
        initListSource();
    }

    public void nextPage() {
        isnextPage = true;
        // On the last page no request is made, and the flag set above stays true until the next
        // response arrives.
        if (currentPage >= totalPage) {
            info_collection_list.onRefreshComplete();
            // An empty result set also switches the list into its no-data state.
            if (dataCount == 0) {
                info_collection_list.setNoData();
            }
            UIUtils.toast(this, R.string.next_error);
            return;
        }
        currentPage += 1;
        initListSource();
    }

    public void firstPage() {
        info_collection_list.onRefreshComplete();
        // Unlike prePage, this leaves the held array intact; initListSource(JSONObject) clears it
        // when the page-one response arrives.
        if (currentPage != 1) {
            currentPage = 1;
        }
        initListSource();
    }

}
