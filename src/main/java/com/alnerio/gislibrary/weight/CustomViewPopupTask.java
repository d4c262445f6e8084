/*
 * Shows one task at a time in a bottom popup and lets the user move through the tasks of the
 * current page and ask for neighbouring pages. currentItem indexes into datas, and pageNum tracks
 * the page from 1 to 10. The item buttons change currentItem locally and redraw through initData.
 * The page buttons only change pageNum and hand it to setOnNextClick, and the caller can then pass
 * that page's tasks back through setData. Tapping the task name reports the shown task through
 * setOnTitleClick.
 */
package com.alnerio.gislibrary.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerio.gislibrary.R;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;

import java.util.List;

public class CustomViewPopupTask extends PopupWindow implements View.OnClickListener {
    private final View view;
    private Context mContext;
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvAddress;
    private TextView tvAllCount;
    private TextView tvFinishCount;
    private TextView tvUnfinishCount;
    private TextView tvPage;
    private CustomInterface mListener;
    private Intent mIntent;
    private ImageView btFirst;
    private ImageView btPrevious;
    private ImageView btNext;
    private ImageView btLast;
    private TextView btAllTask;
    private List<PoMyTaskResponse.DataBean> datas;
    /**
     * The index of the shown task within datas, which initData displays as currentItem + 1.
     */
    private int currentItem = 0;
    /**
     * The page number shown to the user, which onClick keeps between 1 and 10.
     */
    private int pageNum = 1;


    public CustomViewPopupTask(final Context context, List<PoMyTaskResponse.DataBean> data, CustomInterface listener) {
        /********内容view*********/
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(context);
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that LinearLayout, so view is the wrapper and the layout's own root parameters are kept.
        view = layoutInflater.inflate(R.layout.popwindow_my_task, linearLayout);

        mContext = context;
        datas = data;
        mListener = listener;
        setContentView(view);
        /********PopupWindow*********/

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度;
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_pop_bottom_in_style);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        // The first entry is read at once, so data must hold at least one task.
        PoMyTaskResponse.DataBean dataBean = data.get(0);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAllCount = (TextView) view.findViewById(R.id.tv_all_count);
        tvFinishCount = (TextView) view.findViewById(R.id.tv_finish_count);
        tvUnfinishCount = (TextView) view.findViewById(R.id.tv_unfinish_count);
        tvPage = (TextView) view.findViewById(R.id.tv_page);
        btFirst = (ImageView) view.findViewById(R.id.bt_fist);
        btPrevious = (ImageView) view.findViewById(R.id.bt_previous);
        btNext = (ImageView) view.findViewById(R.id.bt_next);
        btLast = (ImageView) view.findViewById(R.id.bt_last);
        btAllTask = (TextView) view.findViewById(R.id.bt_all_task);

        initData(dataBean);

        tvName.setOnClickListener(this);
        btFirst.setOnClickListener(this);
        btPrevious.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btLast.setOnClickListener(this);
        btAllTask.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void initData(PoMyTaskResponse.DataBean dataBean) {
        tvName.setText(dataBean.getName());
        tvStatus.setText(dataBean.getStatusName());
        String checkPointAddress = dataBean.getCheckPointAddress();
        if (TextUtils.isEmpty(checkPointAddress)) {
            tvAddress.setText("暂无地址");
        } else {
            tvAddress.setText(checkPointAddress);
        }
        int totalNum = dataBean.getTotalNum();
        int completeNum = dataBean.getCompleteNum();
        tvAllCount.setText(totalNum + "");
        tvFinishCount.setText(completeNum + "");
        tvUnfinishCount.setText((totalNum - completeNum) + "");
        // With pageNum 2 and currentItem 0 this gives 第2页|第1条, with the page and the item both
        // counted from 1.
        String pageInfo = String.format("第%s页|第%s条", String.valueOf(pageNum), String.valueOf(currentItem + 1));
        tvPage.setText(pageInfo);
    }


    /**
     * Replaces the page's tasks and shows the first one. pageNum is left as it is, so it keeps the
     * value that onClick last sent to setOnNextClick. The new list must not be empty.
     */
    public void setData(List<PoMyTaskResponse.DataBean> data) {
        this.datas = data;
        currentItem = 0;
        PoMyTaskResponse.DataBean dataBean = datas.get(currentItem);
        initData(dataBean);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // bt_fist steps back one page and asks the listener to load it, and on page 1 it only
        // shows a toast.
        if (id == R.id.bt_fist) {
            if (pageNum > 1) {
                pageNum--;
                mListener.setOnNextClick(pageNum);
            } else {
                Toast.makeText(mContext, "当前已经是第一页", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.bt_previous) {
            if (currentItem >= 1) {
                currentItem--;
                PoMyTaskResponse.DataBean dataBean = datas.get(currentItem);
                initData(dataBean);
            } else {
                Toast.makeText(mContext, "已经是当前页数的第一个", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.bt_all_task) {
            Toast.makeText(mContext, "正在完善", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.bt_next) {
            // Moving forward stops at the last index, so with 5 tasks currentItem goes no higher
            // than 4.
            if (currentItem < datas.size() - 1) {
                currentItem++;
                PoMyTaskResponse.DataBean dataBean = datas.get(currentItem);
                initData(dataBean);
            } else {
                Toast.makeText(mContext, "已经是当前页数的最后一个", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.bt_last) {
            // bt_last steps forward one page, with 10 as the upper bound, and then asks the
            // listener to load it.
            if (pageNum < 10) {
                pageNum++;
                mListener.setOnNextClick(pageNum);
            } else {
                Toast.makeText(mContext, "当前已经是最后一页", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_name) {
            PoMyTaskResponse.DataBean dataBean = datas.get(currentItem);
            mListener.setOnTitleClick(dataBean);
        }
    }


    public interface CustomInterface {
        void setOnTitleClick(PoMyTaskResponse.DataBean dataBean);

        void setOnNextClick(int pageNum);

    }
}
