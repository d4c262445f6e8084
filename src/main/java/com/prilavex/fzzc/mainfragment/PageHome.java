/*
 * Builds the home screen: a ViewPager of six pages tied to a horizontally scrolling strip of title
 * tabs. The first page holds an image banner and a vertically rolling text ticker. Load stores the
 * activity and root view, then initView inflates the pages, builds the tabs through initTab and
 * fills the banner through initview. Paging runs through MyOnPageChangeListener, which recolors
 * the tabs and centers the selected one with scrollLinearLayout, while tapping a tab sets the
 * pager's page. Tab lists, titles and pager pages share indexes. getTask separately fetches work
 * orders into gdJsonArray.
 */
package com.prilavex.fzzc.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.adapter.MyPagerAdapter;
import com.prilavex.fzzc.mainfragment.adapter.MyViewPagerAdapter;
import com.prilavex.fzzc.mainfragment.baselist.ScrollListView;
import com.prilavex.fzzc.mainfragment.zxing.TestScanDeviceActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * 首页
 */
public class PageHome {
    private ViewPager viewPager;
    private HorizontalScrollView horizontalScroll;
    private View view;
    private Activity mcontext;
    private LinearLayout linearLayout;
    public ScrollListView listView;
    private JSONArray jsonArray = new JSONArray();
    private JSONArray gn_jsonArray = new JSONArray();
    private JSONArray gdJsonArray = new JSONArray();
    public ScrollView scrollView;

    private HomeListViewAdapter homeListViewAdapter;
    private ViewPager vpViewPager = null;
    private List<View> views = null;
    private View pageView1, pageView2, pageView3, pageView4, pageView5, pageView6;
    /**
     * Last page the pager reported as selected; it starts at 0 to match the first tab, which
     * initView highlights.
     */
    public int originalIndex = 0;
    private List<TextView> textViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<LinearLayout> linearLayouts = new ArrayList<>();
    /**
     * One tab per entry, and tab i selects pager page i. Its length must match the number of pages
     * in views, six, or onPageSelected indexes past the tab lists.
     */
    public String[] titles = new String[]{"推荐", "要闻咨询", "法规政策", "“大学习”活动", "法规政策", "通知公告"};

    private MyViewPagerAdapter myViewPagerAdapter;

    private TextView dot_text;
    /**
     * Banner images. A pager position maps to an image through position % image.length.
     */
    private int[] image = {R.mipmap.view1, R.mipmap.view2, R.mipmap.view3, R.mipmap.view1};
    /**
     * Caption for each banner image at the same index. onPageSelected reads title[position %
     * image.length], so it needs at least as many entries as image.
     */
    private String[] title = {"asdas", "asdasdasdasd", "asdasdasdasdasdasdasdasd", "asdasdasdasdasdasdasdasdasdasdasdasdasdasdasdasd"};

    /**
     * Entry point. It must run before the other methods, because they all use mcontext and views
     * found under view.
     */
    protected void Load(Activity mcontext, View view) {
        this.mcontext = mcontext;
        this.view = view;
        initView();
    }

    /**
     * 底布滑块滑动，和切换
     *
     * @param index
     */
    private void scrollLinearLayout(int index) {

        // Re-enables every tab, then disables only the selected one, so the enabled flag marks the
        // current tab.
        for (int i = 0; i < linearLayouts.size(); i++) {

            linearLayouts.get(i).setEnabled(true);
        }
        linearLayouts.get(index).setEnabled(false);


        int screenWith = mcontext.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度


        int left = linearLayouts.get(index).getLeft();// 当点击一个条目的时候， 获取他的左边到 容器左侧的距离.

        int width = linearLayouts.get(index).getWidth();// 获取当前条目的宽度.

        // Scroll offset that puts the tab's center at the screen's center. For example, a screen
        // 1080 wide with a tab at left 600 and width 200 gives 600 + 100 - 540 = 160. The first
        // tabs give negative values, which the scroll view clamps to its start. getLeft and
        // getWidth are zero until the strip has been laid out.
        int distance = left + width / 2 - screenWith / 2;

        horizontalScroll.smoothScrollTo(distance, 0);
    }

    private void initTab() {
        for (int i = 0; i < titles.length; i++) {
            // Each tab is a vertical column: a label above an indicator image. Both children share
            // one LayoutParams with weight 1, centered, with 10-pixel margins.
            LinearLayout view = new LinearLayout(mcontext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setOrientation(LinearLayout.VERTICAL);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(10, 10, 10, 10);
            TextView textView = new TextView(mcontext);
            textView.setText(titles[i]);
            textView.setTextSize(16);
            textView.setTextColor(mcontext.getResources().getColor(R.color.black));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            view.addView(textView);

            ImageView imageView = new ImageView(mcontext);
            imageView.setBackgroundResource(R.mipmap.weight);
            imageView.setLayoutParams(layoutParams);
            view.addView(imageView);

            // The tag holds the tab index so the click listener can read its page from the view
            // instead of the loop variable.
            textView.setTag(i);
            imageView.setTag(i);
            linearLayout.addView(view);
            view.setEnabled(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Jumps without animation. The highlight and strip scrolling come from
                    // onPageSelected, not from this listener.
                    vpViewPager.setCurrentItem(position, false);
                }
            });
            // All three lists are filled in the same pass, so index i in imageViews, textViews and
            // linearLayouts always refers to tab i.
            imageViews.add(imageView);
            textViews.add(textView);
            linearLayouts.add(view);
        }
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(mcontext);
        // Page one is the banner page. Pages two to six each inflate their own copy of the same
        // layout, because one view instance cannot fill more than one pager slot.
        pageView1 = inflater.inflate(R.layout.view_home_vp, null);
        pageView2 = inflater.inflate(R.layout.home_mine_layout, null);
        pageView3 = inflater.inflate(R.layout.home_mine_layout, null);
        pageView4 = inflater.inflate(R.layout.home_mine_layout, null);
        pageView5 = inflater.inflate(R.layout.home_mine_layout, null);
        pageView6 = inflater.inflate(R.layout.home_mine_layout, null);
        views = new ArrayList<>();
        views.add(pageView1);
        views.add(pageView2);
        views.add(pageView3);
        views.add(pageView4);
        views.add(pageView5);
        views.add(pageView6);
        TextView textView = (TextView) view.findViewById(R.id.application_title);
        view.findViewById(R.id.iv_extra).setVisibility(View.VISIBLE);
        // The extra header icon is shown and opens the scan screen.
        view.findViewById(R.id.iv_extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, TestScanDeviceActivity.class);
                mcontext.startActivity(intent);
            }
        });
        textView.setText("工作台");
        vpViewPager = (ViewPager) view.findViewById(R.id.vpViewPager);
        vpViewPager.setAdapter(new MyPagerAdapter(views));
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

        initTab();
        // The pager does not report its starting page through onPageSelected, so tab 0 is
        // highlighted by hand here. This needs initTab to have filled the lists first.
        textViews.get(0).setTextColor(mcontext.getResources().getColor(R.color.home_line_color));
        imageViews.get(0).setBackgroundResource(R.mipmap.red);
        // The banner and ticker views are looked up inside pageView1, not in the root view.
        initview(pageView1);
    }

    private void initview(View view) {
        viewPager = view.findViewById(R.id.layout_viewPager);
        List<ImageView> imageList = new ArrayList<>();
        dot_text = view.findViewById(R.id.dot_text);
        // This local shadows the tab-strip field; it is the caption bar. Alpha 100 out of 255
        // leaves its background partly transparent.
        LinearLayout linearLayout = view.findViewById(R.id.dot_text_layout);
        linearLayout.getBackground().setAlpha(100);
        for (int i = 0; i < image.length; i++) {
            ImageView imageView = new ImageView(mcontext);
            imageView.setImageResource(image[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageList.add(imageView);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(imageList);
        viewPager.setAdapter(myViewPagerAdapter);
        dot_text.setText(title[0]);
        // Starts the banner deep in the int range, rounded down to a multiple of image.length so
        // that the index maps to image 0 and to title[0]. Traced: 2147483647 / 2 = 1073741823,
        // which is 3 mod 4, so the start is 1073741820. This leaves room to swipe both ways, as
        // long as the adapter accepts such large indexes.
        int i = Integer.MAX_VALUE / 2;
        int dy = i % image.length;
        int da = i - dy;
        viewPager.setCurrentItem(da);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Folds the large pager index back into the image range to pick the matching
                // caption.
                int position = i % image.length;
                dot_text.setText(title[position]);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        verticalTextview = (VerticalTextview) view.findViewById(R.id.text);
        verticalTextview.setText(15, 5, Color.GRAY);//设置属性
        verticalTextview.setTextStillTime(3000);//设置停留时长间隔
        verticalTextview.setAnimTime(200);//设置进入和退出的时间间隔

        verticalTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Lines the ticker rotates through, each shown for 3000 ms with 200 ms transitions.
        titleList.add("21312312");
        titleList.add("234235345342543545435");
        titleList.add("659895653523565656");
        verticalTextview.setTextList(titleList);//文本
    }

    VerticalTextview verticalTextview;
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Advances the banner one page every 3000 ms. The page change is posted to the UI thread, and
     * the runnable reposts itself through handler for as long as mcontext is non-null. Posting it
     * to handler starts the cycle; removing it from handler stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mcontext != null) {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
                handler.postDelayed(runnable, 3000);
            }
        }
    };
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. So this
     * instance must be created on the UI thread for the reposting cycle to run there.
     */
    Handler handler = new Handler();

    /**
     * Requests through HttpBase the first page of work orders of the repair type with status "0",
     * at most three rows. A response code of 0 with data.total present stores data.list in
     * gdJsonArray. Any other code shows a toast, and malformed JSON is dropped by the catch.
     */
    void getTask() {
        HttpBase httpBase = HttpBase.getInstans();
        HttpBase.setcontext(mcontext);
        String pamm = "{\"url\":\"/workOrder/workorder/page\",\"limit\":\"3\",\"page\":\"0\",\"type\":\"报修工单\",\"status\":\"0\"}";
        httpBase.getData_New(pamm, 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, String str) {
                try {
                    JSONObject jb = new JSONObject(str);
                    if (jb.optInt("code") == 0) {
                        if (jb.has("data")) {
                            JSONObject jbData = jb.optJSONObject("data");
                            if (jbData.has("total")) {
                                // Only total is checked; a missing list makes optJSONArray return
                                // null, leaving gdJsonArray null rather than empty.
                                gdJsonArray = jbData.optJSONArray("list");
                                Message msg = new Message();
                                msg.what = 2;
                            }
                        }
                    } else {
                        setToast(jb.optString("code"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Shows a server-error toast with the code, switched onto the UI thread so the network
     * callback can call it.
     */
    public void setToast(final String params) {
        mcontext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Util_Toast.show("服务端异常，code：" + params);
            }
        });
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            scrollLinearLayout(position);
            originalIndex = position;
            // Resets every tab to a black label and the default indicator before highlighting the
            // chosen one. Doing it the other way round would erase the new highlight.
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setTextColor(mcontext.getResources().getColor(R.color.black));
                imageViews.get(i).setBackgroundResource(R.mipmap.weight);
            }
            textViews.get(position).setTextColor(mcontext.getResources().getColor(R.color.home_line_color));
            imageViews.get(position).setBackgroundResource(R.mipmap.red);
            switch (position) {
                case 1:

                    break;
                case 2:

                    break;

                case 3:

                    break;
                case 4:

                    break;
                case 5:

                    break;

            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
