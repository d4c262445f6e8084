/*
 * Shows a paged list of one user's tasks, loaded ten at a time as the list reaches its end, and
 * opens a task's page when a row is tapped. The user and department ids come from the intent; when
 * no UserID is given, both are read from Util_Shared_Manage instead. getMyTaskData requests one
 * page with today's date as both start and end. Its callback creates the adapter once over the
 * shared tasks list and appends each new page to that list.
 */
package com.alnerio.gislibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnerio.gislibrary.adapter.AdapterMyTask;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;
import team.cn.basicsmanage.util.DataUtils;
import com.telrovo.alnerio.baselibrary.lxl.widget.LoadMoreListView;
import com.prilavex.fzzc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shy.cn.webmanage.utils.TaskTypeManagerUtil;

import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class TaskListActivity extends ActivityBase {

    @BindView(R.id.application_title)
    TextView mApplicationTitle;
    @BindView(R.id.listview)
    LoadMoreListView mListview;
    private TaskListActivity mContext = this;
    private AdapterMyTask mAdapterMyTask;
    private Intent intent;
    /**
     * Together with dept_id, this is sent with every page request.
     */
    private int user_id;
    private int dept_id;
    /**
     * The 1-based page number of the most recently requested page.
     */
    private int currentPage = 1;
    /**
     * The adapter is given this very list, so appending to it and notifying the adapter is how new
     * pages appear; it is never cleared.
     */
    private List<PoMyTaskResponse.DataBean> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);

        mApplicationTitle.setText(R.string.title_myTask);

        intent = getIntent();
        // A missing extra reads as 0, and 0 is what triggers the fallback below.
        user_id = intent.getIntExtra("UserID", 0);
        dept_id = intent.getIntExtra("deptID", 0);

        // Only user_id is checked, so an intent with a UserID but no deptID sends department 0.
        // parseInt throws if a stored value is not a decimal integer.
        if (user_id == 0) {
            user_id = Integer.parseInt(Util_Shared_Manage.getString("UserID"));
            dept_id = Integer.parseInt(Util_Shared_Manage.getString("DeptId"));
        }
        // The first page is requested before the load-more listener is attached.
        getMyTaskData(currentPage);
        mListview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request and lowered again on a network failure.
                currentPage++;
                getMyTaskData(currentPage);
                // The load-more state is reset in the request's callbacks.
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PoMyTaskResponse.DataBean item = (PoMyTaskResponse.DataBean) mAdapterMyTask.getItem(i);
                // The item is converted to JSON with Gson and then to a JSONObject, because
                // TaskTypeManagerUtil reads a JSONObject. A null result from it means no route was
                // found, and a toast is shown instead of opening a page.
                Gson gson = new Gson();
                String json = gson.toJson(item);
                try {
                    JSONObject taskArouteName = TaskTypeManagerUtil.getTaskArouteName(new JSONObject(json));
                    if (taskArouteName != null) {
                        Util_Aroute.aroutToActicity(mContext, "WebAcToWebAc", taskArouteName.toString());
                    } else {
                        showToast("数据错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                mContext.finish();
                break;
        }
    }

    //得到任务
    private void getMyTaskData(int currentPage) {
        // Start and end dates are both today's short date, and the search name is empty.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("searchName", "");
            params.put("StartDate", DataUtils.getStringDateShort());
            params.put("EndDate", DataUtils.getStringDateShort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitManager instance = RetrofitManager.getInstance();
        // The request is sent only when a manager instance exists.
        if (instance != null) {
            // Requests page currentPage with a page size of 10 for the current user and
            // department.
            instance.getPersonTask("GetAPPTask", params.toString(), currentPage, 10, user_id, dept_id).enqueue(new Callback<PoMyTaskResponse>() {
                @Override
                public void onResponse(Call<PoMyTaskResponse> call, Response<PoMyTaskResponse> response) {
                    // The load-more state is reset first, on every response, so that a later
                    // scroll to the end can trigger the next page.
                    mListview.onLoadMoreComplete();
                    if (response.isSuccessful()) {
                        // An empty page shows a toast and leaves currentPage where it is, so the
                        // next load-more asks for the page after it. A non-2xx status changes
                        // nothing.
                        List<PoMyTaskResponse.DataBean> data = response.body().getData();
                        if (data.size() > 0) {
                            // The adapter is created only on the first non-empty page. Later pages
                            // are added to tasks; for example, pages of 10 and then 4 items give
                            // 14 rows.
                            if (mAdapterMyTask == null) {//防止重复加载
                                mAdapterMyTask = new AdapterMyTask(TaskListActivity.this);
                                mAdapterMyTask.setDatas(tasks);
                                mListview.setAdapter(mAdapterMyTask);
                            }
                            tasks.addAll(data);
                            mAdapterMyTask.notifyDataSetChanged();
                        } else {
                            showToast("暂无更多数据!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<PoMyTaskResponse> call, Throwable t) {
                    mListview.onLoadMoreComplete();
                    // The captured page number is used here, not the field. If page 3 fails, the
                    // field is set back to 2, so the next load-more requests page 3 again; a
                    // failed page 1 leaves it at 1.
                    if (currentPage > 1) {
                        TaskListActivity.this.currentPage = currentPage - 1;
                    }
                    showToast("网络错误!");
                }
            });
        }
    }


}
