/*
 * Drives a home screen inside a host activity: it loads a rotating banner, a two-level menu, a
 * short to-do list and an unread count, and binds them to views already inflated in a supplied
 * root view. Load must run first, because every other method reads the stored activity and root
 * view. Each network reply is parsed on the activity's UI thread through runOnUiThread. The reply
 * handlers fill shared state that later click handlers read by position: jsonArray holds the menu,
 * the four parallel banner arrays hold the banner, and listMessage with dataPair holds the to-do
 * list. A self-reposting runnable advances the banner pager every five seconds once the banner
 * dots exist.
 */
package com.prilavex.fzzc.mainfragment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alnerio.gislibrary.activity.BaiduMapAcivityMain;
import com.prilavex.fzzc.R;
import com.prilavex.fzzc.mainfragment.HomeListViewAdapter;
import com.prilavex.fzzc.mainfragment.NormalSelectActivity;
import com.prilavex.fzzc.mainfragment.TextBanner;
import com.prilavex.fzzc.mainfragment.adapter.CustomAdapter;
import com.prilavex.fzzc.mainfragment.adapter.HomeAdapter;
import com.prilavex.fzzc.mainfragment.adapter.HomeGridViewAdapter;
import com.prilavex.fzzc.mainfragment.adapter.NoGridViewLKAdapter;
import com.prilavex.fzzc.mainfragment.adapter.ViewPaperImageAdapter;
import com.prilavex.fzzc.mainfragment.baselist.NoScrollGridView;
import com.prilavex.fzzc.mainfragment.baselist.ScrollListView;
import com.prilavex.fzzc.mainfragment.po.ScrollBanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.activity.ActivityBase;
import team.cn.basicsmanage.util.Util_Toast;

/**
 * A plain object rather than an Android fragment: nothing happens until the owner calls Load with
 * an activity and an inflated view.
 */
public class PageSafeHome {

    NoScrollGridView home_gridview;
    /**
     * One dot per banner, rebuilt by initIndicator; dot i matches pager page i, so its length must
     * equal the pager's page count.
     */
    private ImageView[] indicators;
    private TextView AD_Name;
    private Activity mcontext;
    private View view;
    private Intent mIntent;
    private LinearLayout indicator, indicator_layout;
    private ScrollListView normal_select_list;
    private NoScrollGridView work_gridview;
    /**
     * jsonArray holds the children of the first top-level menu entry; getNormal replaces it on
     * every successful menu reply.
     */
    private JSONArray jsonArray = new JSONArray(), gn_jsonArray = new JSONArray(),gdJsonArray = new JSONArray();
    private ArrayList<String> titleList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Index of the visible banner page; onPageSelected keeps it in sync so the auto-advance
     * continues from wherever the user swiped.
     */
    private int currentPostion = 0;
    /**
     * False only while the user is dragging the pager (state 1); MyPageLister reads it when the
     * pager goes idle to decide whether to wrap around.
     */
    boolean flag = true;
    /**
     * Parallel arrays: index i in Url, title, ID and path all describe banner i. They stay empty
     * until a banner reply arrives, which is why title.length is checked before use.
     */
    private String[] Url = {}, title = {}, ID = {}, path = {};
    public JSONArray photoArray;
    /**
     * normalArray holds the flattened second-level menu items handed to NormalSelectActivity;
     * listMessage holds the to-do records that the banner click handler indexes by position.
     */
    JSONArray normalArray, listMessage;
    /**
     * One (title, "creator  date") pair per to-do record, in the same order as listMessage, so an
     * adapter position indexes both.
     */
    public List<Pair<String, String>> dataPair;

    private HomeGridViewAdapter homeGridViewAdapter;
    private HomeListViewAdapter homeListViewAdapter;
    protected SharedPreferences preferences;
    EditText mSearchEdit;
    /**
     * oldTextMenus and oldTextTime record the last accepted grid position and when it was clicked;
     * isNotClick uses them to drop quick repeats.
     */
    private int oldTextMenus = 0;
    private Date oldTextTime;
    public ScrollBanner sb_demographic;
    protected final String global_variable = "global_variable";
    public Handler handlerLB = new Handler();
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    public int TIME = 5000;
    public ScrollView scrollView;

    public ScrollListView listView;

    /**
     * Moves the banner one page forward and then reschedules itself on handlerLB, so once posted
     * it keeps running until it is removed from that handler.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The page change goes through runOnUiThread because the pager is a view and must only
            // be touched on the UI thread.
            mcontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Nothing moves until banners have loaded. With three dots the sequence is
                    // 0→1→2, then 2 becomes -1, and the increment gives 0 again.
                    if (indicators != null && indicators.length > 0) {
                        // Once the counter reaches the last dot it is set to -1, so the
                        // increment below brings it back to 0.
                        if (currentPostion == indicators.length - 1) {
                            currentPostion = -1;
                        }
                        currentPostion++;
                        viewPager_lb.setCurrentItem(currentPostion);
                    }
                }
            });
            // The repost sits outside the UI-thread block, so the loop keeps ticking even before
            // any banner exists.
            handlerLB.postDelayed(this, TIME);

        }
    };

    /**
     * Publishes the screen size to the shared ConstantBase statics and chooses pixel sizes for the
     * banner dots by screen height. It then binds views, wires the menu button and the search box,
     * and starts the unread-count and to-do requests.
     */
    private void initView() {
        DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
        ConstantBase.WIDTH = dm.widthPixels;
        ConstantBase.HEIGTH = dm.heightPixels;
        // For example, a height of 2340 gives 18×18 dots with 8/10 margins, 2000 gives 15×15, and
        // 1280 gives 12×12.
        if (ConstantBase.HEIGTH > 2200) {
            WIDTH = 18;
            HEIGHT = 18;
            LEFT = 8;
            TOP = 10;
            RIGHT = 8;
            BOTTON = 10;
        } else if (ConstantBase.HEIGTH > 1900 && ConstantBase.HEIGTH < 2200) {
            WIDTH = 15;
            HEIGHT = 15;
            LEFT = 6;
            TOP = 8;
            RIGHT = 6;
            BOTTON = 8;
        } else {
            WIDTH = 12;
            HEIGHT = 12;
            LEFT = 4;
            TOP = 6;
            RIGHT = 4;
            BOTTON = 6;
        }
        AD_Name = (TextView) view.findViewById(R.id.AD_Name);
        normal_select_list = (ScrollListView) view
                .findViewById(R.id.normal_select_list);
        work_gridview = (NoScrollGridView) view
                .findViewById(R.id.work_gridview);
        mSearchEdit = (EditText) view.findViewById(R.id.search_edit_lk);

        //获取未读消息数量
        getMessageUnReadCount();
        // Flattens the menu for the selection screen by appending every child of each entry in
        // jsonArray. For example, groups with 3 and 2 children give 5 items.
        view.findViewById(R.id.home_normal_guanli).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mcontext,
                                NormalSelectActivity.class);
                        Bundle bundle = new Bundle();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Rebuilt on every click so that repeated taps do not keep appending
                            // the same items.
                            normalArray = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray mJsonArray = jsonArray.optJSONObject(i).optJSONArray("children");
                                for (int j = 0; j < mJsonArray.length(); j++) {
                                    JSONObject mJSONObject = mJsonArray.optJSONObject(j);
                                    normalArray.put(mJSONObject);
                                }
                            }
                        }
                        // The extra is added only when there are items, so the target activity
                        // finds no "normalArray" key when the menu has not loaded.
                        if (normalArray != null && normalArray.length() > 0) {
                            bundle.putString("normalArray", normalArray.toString());
                        }
                        intent.putExtras(bundle);
                        mcontext.startActivity(intent);
                    }
                });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed (returns true); any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only if the input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    getSearch();
                    return true;
                }
                return false;
            }
        });
// 首页获取待办消息
        getMessage();
    }
    private void getSearch() {
        // Trimming first means input made only of spaces counts as empty and triggers the prompt
        // toast.
        if (TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
            Util_Toast.show("请输入搜索内容");
        }

    }

    /**
     * 初始化监管事项
     */
    private void loadworkView() throws JSONException {
        // Exits silently until getNormal has stored at least one menu entry.
        if(jsonArray.length()==0){
            return;
        }
        // The grid shows the children of the first stored menu entry. The local is final so the
        // click listener can capture it, and grid positions index it directly.
        final JSONArray jsonArray = this.jsonArray.optJSONObject(0).optJSONArray("children");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name","我的地图");
        jsonObject.put("iconPath","home_mydt");
        NoGridViewLKAdapter noGridViewAdapter = new NoGridViewLKAdapter(mcontext, jsonArray);
        work_gridview.setAdapter(noGridViewAdapter);
        work_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a second tap on the same grid cell within two seconds.
                if(isNotClick(position)) return;
                final JSONObject object = jsonArray.optJSONObject(position);
                String path = object.optString("path");
                // Assumes the host activity is an ActivityBase; any other host fails this cast
                // with ClassCastException.
                final ActivityBase base = (ActivityBase) mcontext;
                // An item with no path only acts when its name is the map entry, which opens the
                // map activity; any other path-less item does nothing.
                if(TextUtils.isEmpty(path)){
                    if(object.optString("name").equals("我的地图")){
                        Intent intent = new Intent(base, BaiduMapAcivityMain.class);
                        base.startActivity(intent);
                    }
                    return;
                }
                if (TextUtils.equals("gismap",path)){
                    // gismap 菜单不做跳转
                }else {
                    // Every other path is sent to the web route as a JSON string of the form
                    // {"path":..., "name":...}.
                    JSONObject datas = new JSONObject();
                    try {
                        datas.put("path", path);
                        datas.put("name",object.optString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ConstantBase.VUERoute = datas.optString("path");
                    base.aroutToActicity(base,"MAINToWebActivity", datas.toString(),null);
                }

            }
        });
    }

/*
    * 初始化我的待办
    * @params:null
    * */
    private void initCustomAdapter() {
        // Builds the to-do banner from dataPair, and its click handler reads listMessage at the
        // same position. Both must therefore come from the same reply, as getMessage builds them.
        CustomAdapter customAdapter = new CustomAdapter(mcontext,dataPair);
        customAdapter.setItemClickListener(new CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                final JSONObject object = new JSONObject();
                final JSONObject jsonObject = listMessage.optJSONObject(i);
                String typeValue = "";
                try {
                    // The business type picks the web route. For example, "danger" gives
                    // /dangerView, and any type not listed, including an empty one, gives
                    // /MyApprovalTask.
                    typeValue = jsonObject.optString("businessTypeValue");
                    object.put("path", typeValue.equals("license")?"/licenceView":
                            typeValue.equals("danger")?"/dangerView":
                                    typeValue.equals("safecheck")?"/ChecklistView":
                                            typeValue.equals("approval-inspect")?"/checkApprovalView":
                                                    typeValue.equals("approval-license")?"/WorkApprove":
                                                            typeValue.equals("danger-item")?"/dangerViewItem":"/MyApprovalTask");
                    object.put("name", "我的待办");
                    JSONObject jsonObject2 = new JSONObject();
                    JSONObject jsonObject1= new JSONObject();

                    // An approval-license record sends its businessKey as id together with its
                    // taskId; every other type sends only mainId as id.
                    if(typeValue.equals("approval-license")){//审核
                        jsonObject2.put("id",jsonObject.optString("businessKey"));
                        jsonObject2.put("taskId",jsonObject.optString("taskId"));
                    }else{
                        jsonObject2.put("id",jsonObject.optString("mainId"));
                    }
                    object.put("query", jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityBase base = (ActivityBase) mcontext;
                ConstantBase.VUERoute = object.optString("path");
                base.aroutToActicity(base, "MAINToWebActivity", object.toString(),null);
                // Set on every to-do click, after routing, in the shared ConstantBase static.
                ConstantBase.SafeHomeNotice = true;

            }
        });
        ((TextBanner) view.findViewById(R.id.text_banner)).setAdapter(customAdapter);
    }


    /**
     * Dot size and margins in pixels. initView sets them in Load before any banner reply can reach
     * initIndicator.
     */
    private int HEIGHT, WIDTH, LEFT, TOP, RIGHT, BOTTON;

    private ViewPager viewPager_lb;
    ViewPaperImageAdapter PaperAdapter;

    /**
     * Creates one dot and one inflated page view per banner URL, marks the first dot active, and
     * makes each dot jump the pager to its page. The resulting page list is what getlunbo passes
     * to the pager adapter.
     */
    private void initIndicator() {
        indicator = (LinearLayout) view.findViewById(R.id.indicator);
        indicator_layout = (LinearLayout) view
                .findViewById(R.id.indicator_layout);
        // Drawable alpha runs from 0 to 255, so 100 leaves the strip's background about 40%
        // opaque.
        indicator_layout.getBackground().setAlpha(100);
        // Old dots are cleared first, so reloading the banners does not stack a second row of
        // dots.
        removeView(indicator);
        list = new ArrayList<>();
        indicators = new ImageView[Url.length];
        LayoutInflater mInflater0 = LayoutInflater.from(mcontext);
        for (int i = 0; i < Url.length; i++) {
            final ImageView imageView = new ImageView(mcontext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIDTH, HEIGHT);
            params.setMargins(LEFT, TOP, RIGHT, BOTTON);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.active);
            } else {
                indicators[i].setBackgroundResource(R.drawable.normal);
            }
            final int index = i;
            indicators[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager_lb is read when the dot is clicked; getlunbo assigns it right
                    // after initIndicator returns, in the same UI-thread task.
                    viewPager_lb.setCurrentItem(index);
                }
            });
            // Page views are inflated with no parent because the pager adapter attaches them
            // later.
            View view = mInflater0.inflate(R.layout.fragement_home_view_pager_image, null);
            list.add(view);
            indicator.addView(indicators[i]);
        }

        if (title.length > 0) {
            AD_Name.setText(title[0]);
        }
    }

    /**
     * Page views for the banner pager, one per entry in Url, in the same order.
     */
    List<View> list;

    /**
     * Stores the activity and view first because every later step uses them. The preferences must
     * also be loaded before initView, since initView calls getMessage, which reads the user id
     * from them.
     */
    public void Load(Activity context, View view) {
        this.mcontext = context;
        this.view = view;
        preferences = mcontext.getSharedPreferences("global_variable",
                Context.MODE_PRIVATE);
        initView();
        getlunbo();
        getNormal();
    }

    /**
     * 获取未读消息总数量
     */
    public void getMessageUnReadCount() {
        // Requests the unread to-do count. Only a reply with code 0 is branched on, a positive
        // data value versus zero, and each branch posts an empty task to the UI thread. Parse
        // errors and request failures are swallowed.
        HttpBase mHttpBase = HttpBase.getInstans();
        HttpBase.setcontext(mcontext);
        mHttpBase.getData_New(
                "{\"url\":\"/rabbitmq/message/topic/num?isTask=2\"}",
                1, new HttpBase.OnCallBack() {
                    @Override
                    public void onResponse(Call call, Response response,
                                           final String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Log.e("待办消息未读数======", data);

                            if (jsonObject.optInt("code") == 0
                                    && !TextUtils.isEmpty(jsonObject.toString())) {
                                if (jsonObject.optInt("data") > 0) {
                                    mcontext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });

                                } else {
                                    mcontext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            } else {
                                mcontext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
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
     * 移除布局中的所有子View
     */
    private void removeView(LinearLayout layout) {
        // The child count is read once and index 0 is removed that many times, so shifting
        // children cannot cause any to be skipped. For example, 3 children lead to three removals
        // at index 0.
        for (int i = 0, len = layout.getChildCount(); i < len; i++) {
            layout.removeViewAt(0);
        }
    }

    /**
     * Scroll states 0, 1 and 2 are ViewPager's idle, dragging and settling. If a drag ends without
     * the pager settling on a new page, flag is still false at idle. The pager then jumps, without
     * animation, from the last page to the first or from the first page to the last. For example,
     * with 4 pages, dragging past page 3 lands on page 0.
     */
    class MyPageLister implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0:
                    // 释放拖拽
                    // 只有在切换第一个或者最后一个page的时候才要用到
                    if (viewPager_lb.getCurrentItem() == viewPager_lb
                            .getAdapter().getCount() - 1 && !flag) {
                        viewPager_lb.setCurrentItem(0, false);
                    } else if (viewPager_lb.getCurrentItem() == 0 && !flag) {
                        viewPager_lb.setCurrentItem(viewPager_lb.getAdapter()
                                .getCount() - 1, false);
                    }
                    flag = true;
                    break;
                case 1:
                    flag = false;
                    break;
                case 2:
                    flag = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Indexes title and indicators by the page number, which works because both were built
            // from the same banner array as the pager's pages.
            AD_Name.setText(title[arg0]);
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setBackgroundResource(R.drawable.normal);
            }
            indicators[arg0].setBackgroundResource(R.drawable.active);
            // Syncs the counter so the next automatic step starts from the page the user chose.
            currentPostion = arg0;
        }
    }


    /**
     * Returns true when the same position is clicked again within two seconds of the last accepted
     * click. A click on a different position records a new position and time and is always
     * accepted.
     */
    public boolean isNotClick(int id) {
        Date nowTime = new Date(System.currentTimeMillis());
        if (oldTextMenus == id) {
            if (oldTextTime == null) {
                oldTextTime = new Date(System.currentTimeMillis());
                return false;
            }
            // 10/5 is the integer 2, and the elapsed time is truncated to whole seconds. For
            // example, 1999 ms gives 1 and the click is dropped, while 2000 ms gives 2 and the
            // click is accepted. A dropped click does not refresh the timestamp.
            if ((nowTime.getTime() - oldTextTime.getTime()) / 1000 < 10 / 5) {//2秒内重复点击无效
                return true;
            } else {
                oldTextTime = new Date(System.currentTimeMillis());
            }
        } else {
            oldTextMenus = id;
            oldTextTime = new Date(System.currentTimeMillis());
        }
        return false;
    }

    /**
     * 获取轮播图
     */
    public void getlunbo() {
        // Fetches the banner list and, on the UI thread, turns each entry into an image URL, a
        // title, an id and a path. It then rebuilds the dots, page views and pager adapter. If
        // "data" is missing, is not an array or is empty, nothing is rebuilt.
        HttpBase mHttpBase = HttpBase.getInstans();
        HttpBase.setcontext(mcontext);
        mHttpBase.getData_LKNew("{\"url\":\"sys/notice/bannerList\"}", 1, new HttpBase.OnCallBack() {
            @Override
            public void onResponse(Call call, Response response, final String data) {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (photoArray == null) {
                                photoArray = new JSONArray();
                            }
                            if (jsonObject.has("data")) {
                                photoArray = jsonObject.optJSONArray("data");
                            }
                            if (photoArray != null && photoArray.length() > 0) {
                                Url = new String[photoArray.length()];
                                title = new String[photoArray.length()];
                                ID = new String[photoArray.length()];
                                path = new String[photoArray.length()];
                                for (int i = 0; i < photoArray.length(); i++) {
                                    JSONObject jsonObject01 = photoArray
                                            .optJSONObject(i);
                                    // Each banner URL is relative and is prefixed with the shared
                                    // image base URL.
                                    Url[i] = ConstantBase.URL_IMG
                                            + jsonObject01.optString("bannerUrl");
                                    title[i] = jsonObject01.optString("title");
                                    ID[i] = jsonObject01.optString("id");

                                    // A literal "null" string in the path field is turned into an
                                    // empty path.
                                    path[i] = "null".equals(jsonObject01.optString("path")) ? "" : jsonObject01.optString("path");

                                    Log.d(path[i],"My Info");

                                }
                                // This must run before the adapter is created, because it builds
                                // the page list that the adapter receives.
                                initIndicator();
                                viewPager_lb = (ViewPager) view.findViewById(R.id.view_pager_lb);
                                PaperAdapter = new ViewPaperImageAdapter(mcontext, list, Url, ID,path);
                                viewPager_lb.setAdapter(PaperAdapter);

                                // Setting the listener this way replaces any earlier one, so a
                                // reload does not leave two listeners reacting to page changes.
                                viewPager_lb.setOnPageChangeListener(new MyPageLister());
                            }

                        } catch (JSONException e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

        });
    }

    /**
     * Fetches the app menu. On code 0 it takes the children of the first data entry: all of them
     * go into jsonArray, and all but the first go to the list adapter. loadworkView then fills the
     * grid from the first child's own children. For example, children A, B, C give a list of B and
     * C and a grid built from A's children.
     */
    public void getNormal() {
        JSONObject datys = new JSONObject();
        try {
            datys.put("url", "admin/menu/app");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cleared before the request, so the menu button sends no extra until it rebuilds the list
        // from a loaded menu.
        normalArray = new JSONArray();
        HttpBase mHttpBase = HttpBase.getInstans();
        mHttpBase
                .getData_New(datys.toString(), 1, new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mcontext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mcontext, "获取失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response,
                                           final String data) {
                        mcontext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reset at the start of every reply, so a rejected reply or a
                                    // parse error leaves the menu empty rather than stale.
                                    jsonArray = new JSONArray();
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONArray homeArray = new JSONArray();
                                    if (jsonObject.optInt("code") == 0
                                            && jsonObject.has("data")) {
                                        JSONArray dataArray = jsonObject.optJSONArray("data");
                                        if (dataArray.length() > 0) {
                                            JSONArray mJsonArray = dataArray.optJSONObject(0)
                                                    .optJSONArray("children");
                                            for (int i = 0; i < mJsonArray.length(); i++) {
                                                JSONObject mJSONObject = mJsonArray.optJSONObject(i);
                                                jsonArray.put(mJSONObject);
                                                if (i != 0) {
                                                    homeArray.put(mJSONObject);
                                                }
                                            }
                                            HomeAdapter adapter = new HomeAdapter(mcontext, homeArray);
                                            normal_select_list.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            loadworkView();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply shows the same failure toast as a network
                                    // failure.
                                    Toast.makeText(mcontext, "获取失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Requests the first page of up to five unconfirmed tasks for the stored user id; the id is
     * empty if none is saved. It then rebuilds listMessage and dataPair together and installs a
     * new to-do banner.
     */
    public void getMessage() {
        final String userId = preferences.getString("UserID", "");
        JSONObject datys = new JSONObject();
        try {
            datys.put("url", "/rabbitmq/message/topic/page?parentId=0&userId=" + userId + "&page=1&limit=5&isConfirm=0&isTask=2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpBase mHttpBase = HttpBase.getInstans();
        mHttpBase
                .getData_New(datys.toString(), 1, new HttpBase.OnCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mcontext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mcontext, "获取失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response,
                                           final String data) {
                        mcontext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Comparing against the string "0" matches a numeric code of 0
                                    // too, because optString converts numbers to their text form.
                                    if(jsonObject.optString("code").equals("0")){
                                        listMessage = jsonObject.optJSONObject("data").optJSONArray("list");

                                        dataPair = new ArrayList<>();
                                        for (int i = 0; i < listMessage.length(); i++) {
                                            JSONObject mlistMessageJsonObject = listMessage.optJSONObject(i);

                                            String title = mlistMessageJsonObject.optString("title");
                                            String creatorName = mlistMessageJsonObject.optString("creatorName");
                                            String createDate = mlistMessageJsonObject.optString("createDate");
                                            // The subtitle joins the creator name and the creation
                                            // date with two spaces.
                                            dataPair.add(new Pair<>(title, creatorName+"  "+createDate));
                                        }
                                        initCustomAdapter();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                });
    }
    /**
     * Maps the literal string "null" to an empty string and returns any other value unchanged;
     * passing a null reference throws NullPointerException.
     */
    public String getString(String s){
        return s.equals("null")?"":s;
    }
}
