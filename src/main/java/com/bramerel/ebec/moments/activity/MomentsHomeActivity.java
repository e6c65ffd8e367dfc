/*
 * Shows a paged feed of posts under three tabs, where articleType "1", "2" and "3" select the
 * hotArr, newArr and followArr lists. Page requests and like requests run through netRequest,
 * which posts a JSON body on a new thread and hands the parsed reply to the main-thread handler.
 * The handler stores the reply in json and runs either dataLoadedRunnable or thumbResultRunnable,
 * depending on the request's type tag. A scroll listener asks for the next page when the last item
 * becomes fully visible, and switching tabs clears every list and starts again from page 1.
 * Results from the detail and editor screens come back through onActivityResult and update an item
 * or reload the New tab.
 */
package com.bramerel.ebec.moments.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.ebec.moments.adapter.MomentsHomeAdapter;
import com.bramerel.model.UserInfo;
import com.bramerel.pay.R;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route annotation makes this activity reachable through the router by this path.
 */
@Route(path = "/welfare/moment/home")
public class MomentsHomeActivity extends AppCompatActivity {

    @BindView(R.id.btn_edit_address)
    RecyclerView rv;
    @BindView(com.bramerel.crossboarder.R.id.tv_chart)
    TextView barHot;
    @BindView(R.id.tv_price)
    TextView barNew;
    @BindView(R.id.tv_last_price)
    TextView barFollow;
    @BindView(R.id.iv_product)
    TextView tvHot;
    @BindView(com.bramerel.ebec.home.R.id.tv_new)
    TextView tvNew;
    @BindView(com.bramerel.crossboarder.R.id.tv_pay)
    TextView tvFollow;
    /**
     * Colours are resolved once in onCreate: red marks the chosen tab, while black text and white
     * bars mark the others.
     */
    private int red;
    private int black;
    private int white;
    /**
     * The response being handled: set on the main thread just before its runnable runs, so each
     * runnable reads its own request's response.
     */
    private JSONObject json;
    private MomentsHomeAdapter mAdapter;
    private long userId;
    /**
     * Page numbers start at 1; reload resets the page, and each scroll-triggered load increments
     * it before the request.
     */
    private int page = 1;
    /**
     * Selects the current list in getWhichArr and is sent as the articleType request parameter;
     * only "1", "2" and "3" are handled.
     */
    private String articleType = "1";
    /**
     * Type tags passed to netRequest that decide which runnable handles the reply.
     */
    private int UPDATE_DATA = 1;
    private int THUMB = 2;
    /**
     * Each tab has its own list, but reload clears all three, so only the shown tab's list holds
     * data.
     */
    private ArrayList<JSONObject> hotArr;
    private ArrayList<JSONObject> newArr;
    private ArrayList<JSONObject> followArr;
    /**
     * False after a reset, so the next successful page load creates the layout manager and a new
     * adapter over the current list.
     */
    private boolean isRvSetAdapterAlready;
    /**
     * Set when a reply reports a count below 10; it blocks further page requests until reload
     * clears it.
     */
    private boolean isNoMoreData;
    /**
     * A next-page request is on its way; no other is sent until it answers.
     */
    private volatile boolean isLoading;
    /**
     * Captured by performThumb before its request and read back by thumbResultRunnable to update
     * the tapped item.
     */
    private int clickPosition;
    private int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_moments_home);
        // Binding must come before any view field is used below.
        ButterKnife.bind(this);
        red = getResources().getColor(com.bramerel.ebec.home.R.color.red);
        black = getResources().getColor(com.bramerel.ebec.home.R.color.black);
        white = getResources().getColor(com.bramerel.ebec.home.R.color.white);
        // The user id is read once and sent with every page and like request.
        UserInfo userInfo = SessionManager.getDefault().getUser();
        userId = userInfo.getUserId();
        hotArr = new ArrayList<>();
        newArr = new ArrayList<>();
        followArr = new ArrayList<>();
        // The first scroll listener watches hotArr because tab "1" is the starting articleType.
        initView(hotArr);
        getData(articleType, page);
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread.
     */
    Handler handler = new Handler();

    /**
     * Runs on the main thread after json has been set to a page reply; it clears the loading flag
     * before anything else.
     */
    Runnable dataLoadedRunnable = new Runnable() {
        @Override
        public void run() {
            AppUI.dismiss();
            isLoading = false;
            // A code of "0" means success; any other code only shows the reply's message.
            if ("0".equals(json.optString("code"))) {
                ArrayList<JSONObject> list = new ArrayList<>();
                try {
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // New items are appended to the current tab's list. The adapter was built over
                // this same list object, so for example a second page of 10 items after the first
                // 10 shows 20 rows after notify.
                ArrayList<JSONObject> jsonArr = getWhichArr();
                if(list != null) {
                    jsonArr.addAll(list);
                    // Only the first load after a reset builds the adapter; later pages reuse it.
                    if (!isRvSetAdapterAlready) {
                        //布局
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        rv.setLayoutManager(llm);

                        mAdapter = new MomentsHomeAdapter(jsonArr);
                        rv.setAdapter(mAdapter);
                        isRvSetAdapterAlready = true;

                    }
                    // The listener is set again on every load. COMMENT and ITEM both open the
                    // detail screen for that position.
                    mAdapter.setOnRecyclerViewItemClickListener(new MomentsHomeAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onClick(View view, MomentsHomeAdapter.ViewName viewName, int position) {
                            switch (viewName) {
                                case THUMB:
                                    performThumb(position);
                                    break;
                                case SHARE:
                                    toShare(position);
                                    break;
                                case COMMENT:
                                    toBBSDetail(position);
                                    break;
                                case ITEM:
                                    toBBSDetail(position);
                                    break;
                            }
                        }
                    });
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else{
                ToastUtils.showShortToast(json.optString("message"));
            }
        }
    };
    /**
     * Runs on the main thread for a like reply. Reply state "1" adds one to the count captured
     * before the request, and "0" takes one away; for example, 5 with state "1" becomes 6. Any
     * other state leaves the item unchanged.
     */
    Runnable thumbResultRunnable = new Runnable() {
        @Override
        public void run() {
            AppUI.dismiss();
            ToastUtils.showShortToast(json.optString("message"));
            if ("0".equals(json.optString("code"))) {
                String s = json.optString("state");
                switch (s){
                    case "0":
                        clickCount--;
                        updateClickCount("0");
                        break;
                    case "1":
                        clickCount++;
                        updateClickCount("1");
                        break;
                }
            }
        }
    };
    /**
     * Writes the new count and state into the item at clickPosition of the current list and
     * redraws the list.
     */
    private void updateClickCount(String state) {
        JSONObject jsonObject = getWhichArr().get(clickPosition);
        try {
            jsonObject.put("clickCount",clickCount);
            jsonObject.put("state",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getWhichArr().set(clickPosition,jsonObject);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a share sheet from the item's shareUrl and contents. The logo image is read from
     * assets, and if that read fails the share still opens without an image.
     */
    private void toShare(int position) {
        JSONObject jsonObject = getWhichArr().get(position);
        final String shareUrl = jsonObject.optString("shareUrl");
        String contents = jsonObject.optString("contents");

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("点点淘金点点圈");
        oks.setTitleUrl(shareUrl);
        oks.setText(contents);
        oks.setUrl(shareUrl);
        //获取assets管理器
        AssetManager assets = getResources().getAssets();
        try {
            InputStream is = assets.open("logo.png");
            Bitmap image = BitmapFactory.decodeStream(is);
            is.close();
            oks.setImageData(image);
        } catch (IOException e) {
            e.printStackTrace();
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Only the short-message platform gets its text replaced with a fixed prefix
                // followed by the URL.
                if("ShortMessage".equals(platform.getName())){
                    shareParams.setText("点点淘金点点圈：" + shareUrl);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Sends the item's bbsId as operationId with its current state, and records the position and
     * current count for use when the reply arrives.
     */
    private void performThumb(int position) {
        String url = "https://api.example/adgox/ddq/api/v1/dianzan/addDianzan";
        JSONObject jsonObject = getWhichArr().get(position);
        clickPosition = position;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("operationId",jsonObject.optLong("bbsId"));
        map.put("state",jsonObject.optString("state"));
        clickCount = jsonObject.optInt("clickCount");
        netRequest(url,map,THUMB);
    }

    /**
     * Passes the whole item as a JSON string plus its position, using request code 1; the detail
     * screen's result is matched by result code in onActivityResult.
     */
    private void toBBSDetail(int position) {
        JSONObject jsonObject = getWhichArr().get(position);
        Intent intent = new Intent(this,MomentsDetailActivity.class);
        intent.putExtra("content",jsonObject.toString());
        intent.putExtra("position",position);
        intent.putExtra("fromType",1);
        startActivityForResult(intent,1);
    }

    /**
     * Dispatch is on resultCode, not requestCode. Result 1 carries updated counts and state for a
     * position in the current list, and result 2 reloads by clicking the New tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 1) {
            int clickCount = data.getExtras().getInt("clickCount");
            int commentCount = data.getExtras().getInt("commentCount");
            String state = data.getExtras().getString("state");
            int position = data.getExtras().getInt("position");
            JSONObject jsonObject = getWhichArr().get(position);
            try {
                jsonObject.put("clickCount", clickCount);
                jsonObject.put("commentCount", commentCount);
                jsonObject.put("state", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("jsonhhhhr","there");
            mAdapter.notifyDataSetChanged();
        }else if(resultCode == 2){
            tvNew.performClick();
        }
    }

    /**
     * Returns null for any articleType other than "1", "2" or "3".
     */
    private ArrayList<JSONObject> getWhichArr() {
        ArrayList<JSONObject> currentArr = null;
        switch (articleType){
            case "1":
                currentArr = hotArr;
                break;
            case "2":
                currentArr = newArr;
                break;
            case "3":
                currentArr = followArr;
                break;
        }
        return currentArr;
    }

    /**
     * The list passed in decides the end-of-list check: with 10 items, a fully visible position 9
     * triggers the next page. reload calls this again so the check follows the newly chosen tab.
     */
    private void initView(final ArrayList<JSONObject> arrayList) {
        // 只保留当前列表的翻页监听，避免重复加载
        rv.clearOnScrollListeners();
        // 滑到最后一条完全可见时加载下一页
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                int lastVisiablePosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    lastVisiablePosition = llm.findLastCompletelyVisibleItemPosition();
                }

                if (lastVisiablePosition == arrayList.size()-1) {
                    // Uses the latest reply in json; a count under 10 is taken to mean the last
                    // page was short, so no further page is requested.
                    if(json.has("count")&&json.optInt("count")<10) {
                        ToastUtils.showShortToast("没有更多数据了");
                        isNoMoreData = true;
                    }else if(!isNoMoreData && !isLoading){
                        // Set before the request so further scroll-state changes send no
                        // duplicates; it is cleared by dataLoadedRunnable or by a failed page
                        // request.
                        isLoading = true;
                        AppUI.loading(MomentsHomeActivity.this);
                        page++;
                        getData(articleType,page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests one page of the given type for this user; the reply is handled by
     * dataLoadedRunnable.
     */
    private void getData(String articleType,int pageNo){
        String url = "https://api.example/adgox/ddq/api/v1/article/findArticleList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleType",articleType);
        map.put("pageNo",pageNo);
        map.put("userId",userId);
        netRequest(url,map,UPDATE_DATA);
    }

    @OnClick({com.bramerel.ebec.home.R.id.iv_back, com.bramerel.ebec.home.R.id.tv_hot,
            com.bramerel.ebec.home.R.id.tv_new, com.bramerel.ebec.home.R.id.tv_follow})
    public void onViewClicked(View view) {
        // Each tab click resets all tabs to unchosen, highlights the chosen one, and reloads its
        // type from page 1.
        if (view.getId() == com.bramerel.ebec.home.R.id.iv_back) {
            finish();
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_hot) {
            setAllTabUnchosen();
            tvHot.setTextColor(red);
            barHot.setBackgroundColor(red);
            reload("1");
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_new) {
            setAllTabUnchosen();
            tvNew.setTextColor(red);
            barNew.setBackgroundColor(red);
            reload("2");
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_follow) {
            setAllTabUnchosen();
            tvFollow.setTextColor(red);
            barFollow.setBackgroundColor(red);
            reload("3");
        }
    }

    /**
     * The scroll listener is rebound first so it watches the new tab's list, and then all three
     * lists are cleared and the paging flags reset before page 1 is fetched.
     */
    private void reload(String type) {
        switch (type) {
            case "1":
                initView(hotArr);
                break;
            case "2":
                initView(newArr);
                break;
            case "3":
                initView(followArr);
                break;
        }
        //清除缓存
        hotArr.clear();
        newArr.clear();
        followArr.clear();
        articleType = type;
        //重置页数
        page = 1;
        //重置rv没有设置过adapter
        isRvSetAdapterAlready = false;
        //重置没有更多数据
        isNoMoreData = false;
        getData(type,page);
    }

    /**
     * Shows the loading indicator, serialises the map with Gson as a JSON body, and executes the
     * POST synchronously on a new thread. The parsed reply is posted to the main thread; on an I/O
     * or JSON error, only page requests clear isLoading.
     */
    private void netRequest(final String url, final Map<String,Object> map, final int type){
        AppUI.loading(this);
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String s = gson.toJson(map);
                Log.i("jsonhhhh",s);
                //构建请求体
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),s);
                //构造请求
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(url)
                        .build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    final JSONObject result = new JSONObject(response.body().string());
                    Log.i("jsonhhhh",result.toString());
                    // Assigning json inside the posted runnable keeps the write and the handler
                    // run together on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            json = result;
                            (type == UPDATE_DATA ? dataLoadedRunnable : thumbResultRunnable).run();
                        }
                    });
                } catch (IOException e) {
                    AppUI.dismiss();
                    if (type == UPDATE_DATA) isLoading = false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    AppUI.dismiss();
                    if (type == UPDATE_DATA) isLoading = false;
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Restores every tab to black text and a white bar before one tab is highlighted.
     */
    private void setAllTabUnchosen() {
        tvHot.setTextColor(black);
        tvNew.setTextColor(black);
        tvFollow.setTextColor(black);
        barHot.setBackgroundColor(white);
        barNew.setBackgroundColor(white);
        barFollow.setBackgroundColor(white);
    }

    @OnClick(2131755281)
    public void onSendClicked() {
        Intent intent = new Intent(this,BBSEditorActivity.class);
        startActivityForResult(intent,2);
    }

    @OnClick(R.id.tv_concern)
    public void onMyCenterClicked() {
        Intent intent = new Intent(this, MomentsInfoActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }
}
