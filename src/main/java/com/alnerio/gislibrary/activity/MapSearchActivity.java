/*
 * Shows a paged list of place suggestions for a keyword that arrives in the launching Intent.
 * initView reads the keyword and requests page 1, and each load-more from the list raises pageNo
 * and requests the next page of 10. getData sends the request through RetrofitManager, appends
 * each returned page to places and shows the rows through one adapter. On failure it lowers pageNo
 * again so that the same page is asked for next time.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnerio.gislibrary.R;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.alnerio.gislibrary.R2;
import com.alnerio.gislibrary.adapter.AdapteSearchMap;
import com.telrovo.alnerio.baselibrary.lxl.http.MyRequestCallback;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearch;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearchResponse;
import com.telrovo.alnerio.baselibrary.lxl.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import team.cn.basicsmanage.activity.ActivityBase;

public class MapSearchActivity extends ActivityBase {

    /**
     * Number of the page last requested. It starts at 1, is raised before each load-more request
     * and is lowered only by onFailure.
     */
    private int pageNo = 1;
    @BindView(R2.id.title_back)
    LinearLayout mTitleBack;
    @BindView(R2.id.application_title)
    TextView mApplicationTitle;
    @BindView(R2.id.tv_extra)
    TextView mTvExtra;
    @BindView(R2.id.listview)
    LoadMoreListView mListview;
    /**
     * Self reference used where the anonymous callbacks need the enclosing activity.
     */
    private MapSearchActivity context = this;
    private Intent intent;
    private AdapteSearchMap adapteSearchMap;
    private String keyword;
    /**
     * Every suggestion row loaded so far, in page order. It only grows, because each successful
     * page is appended with addAll.
     */
    private List<SuggestionResult.SuggestionInfo> places = new ArrayList<>();

    @OnClick(R2.id.title_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.title_back) {
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
        // The Intent is kept in a field because initView reads the search keyword from it, so it
        // must be set before initView runs.
        intent = getIntent();
        initView();

    }

    private void initView() {
        mApplicationTitle.setText("搜索页面");
        keyword = intent.getStringExtra("searchName");
        // The first page is fetched for a fixed city with the keyword from the Intent, at 10 rows
        // per page.
        getData("淄博", keyword, pageNo, 10);
        mListview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is raised before the request, so getData receives the new number: after
                // page 1 has loaded, the first load-more asks for page 2.
                pageNo++;
                getData("淄博", keyword, pageNo, 10);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
            }
        });
    }

    /**
     * page is final so that onFailure can compare it with pageNo when the reply arrives. City and
     * address go into the request body along with the page number and page size.
     */
    private void getData(String city, String address, final int page, int pageSize) {
        PoSearch.JsonDataBean jsonDataBean = new PoSearch.JsonDataBean(city, address, page, pageSize);
        PoSearch poSearch = new PoSearch(jsonDataBean);
        RetrofitManager.getInstance().getSearchAddress(poSearch).enqueue(new MyRequestCallback<PoSearchResponse>(context) {
            @Override
            public void onResponse(Call<PoSearchResponse> call, Response<PoSearchResponse> response) {
                // The loading state ends on any status, before the body is checked,
                // so an error status or a null body still frees the list for another load.
                mListview.onLoadMoreComplete();
                if (response.isSuccessful()) {
                    PoSearchResponse body = response.body();
                    if (body == null) {
                        showToast("网络出错了");
                    } else {
                        // Each page's places are added to the list the adapter shows.
                        places.addAll(body.getData());
                        // The first page with a body creates the adapter over places and attaches
                        // it to the list. Later pages only notify the adapter that the data
                        // changed.
                        if (adapteSearchMap == null) {
                            adapteSearchMap = new AdapteSearchMap(context, places);
                            mListview.setAdapter(adapteSearchMap);
                        } else {
                            adapteSearchMap.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PoSearchResponse> call, Throwable t) {
                mListview.onLoadMoreComplete();
                // Only the newest request rolls the counter back. If page 3 fails while pageNo is
                // 3, pageNo returns to 2 and the next load-more asks for page 3 again; if pageNo
                // has already moved on to 4, it is left alone.
                if (page == pageNo) {
                    pageNo--;
                }
            }
        });
    }
}
