/*
 * Shows one user's circle page: three counters, then a paged topic list that grows as the list is
 * scrolled to its end. Each load chains two calls: getData posts the stats request, and statsTask
 * then calls getTopicList. netRequest runs each call on a background thread and hands the parsed
 * reply to the main thread through handler. There it stores the reply in json and runs the task
 * chosen by its type argument. The page, isLoading and isNoMoreData fields tie the scroll listener
 * to the replies, and arrList holds every loaded item for the adapter and for the detail-screen
 * round trip.
 */
package com.bramerel.ebec.moments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.ebec.moments.adapter.MomentsHomeAdapter;
import com.bramerel.model.UserInfo;
import com.bramerel.pay.R;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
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

public class MomentsInfoActivity extends AppCompatActivity {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @BindView(R.id.tv_follownum)
    TextView tvFollownum;
    @BindView(R.id.tv_fansnum)
    TextView tvFansnum;
    @BindView(R.id.tv_topicnum)
    TextView tvTopicnum;
    /**
     * One-based topic page number, sent as pageNo; the scroll listener raises it by one before
     * each further load, and nothing resets it.
     */
    private int page = 1;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    private MomentsHomeAdapter mAdapter;
    /**
     * Makes sure the layout manager and adapter are created only on the first topic reply; later
     * pages only append to arrList.
     */
    private boolean isRvSetAdapterAlready;
    /**
     * Every topic item loaded so far, in page order; its indexes are the positions used by
     * toBBSdetail and onActivityResult.
     */
    private ArrayList<JSONObject> arrList;
    /**
     * 1 selects the "my" labels and hides the follow button, 2 selects the viewed user's labels;
     * any other value, such as the default 0, leaves the layout text as it is. Only 2 makes
     * requests use checkId instead of userId.
     */
    private int type;
    private int userId;
    private long checkId;
    private boolean isNoMoreData;//是否没有更多数据
    /**
     * A next page (stats, then topics) is on its way; no other is requested until it answers.
     */
    private volatile boolean isLoading;
    /**
     * The response being handled: set on the main thread just before its task runs, so each task
     * reads its own request's response. The scroll listener reads the last one handled.
     */
    private JSONObject json;
    /**
     * Bound to the main thread, where the activity is built, so the tasks posted through it may
     * touch views.
     */
    Handler handler = new Handler();


    /**
     * Reads the three counters from the first element of "data", and calls getTopicList in both
     * branches, so a failed stats reply still loads topics.
     */
    Runnable statsTask = new Runnable() {       //处理统计数据的返回结果
        @Override
        public void run() {
            String code = json.optString("code");
            if ("0".equals(code)) {
                JSONArray array = json.optJSONArray("data");
                try {
                    JSONObject stats = array.getJSONObject(0);
                    int bbsSum = stats.optInt("bbsSum");
                    int followerSum = stats.optInt("followerSum");
                    int userSum = stats.optInt("userSum");

                    // The number is turned into a String first; setText with a bare int would be
                    // read as a string resource id.
                    tvTopicnum.setText(bbsSum+"");
                    tvFollownum.setText(followerSum+"");
                    tvFansnum.setText(userSum+"");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getTopicList();

            }else{

                ToastUtils.showShortToast(json.optString("message"));
                getTopicList();


            }

        }
    };

    Runnable topicListTask = new Runnable() {       //处理话题列表的返回结果
        @Override
        public void run() {
            // Cleared before the code is checked, so an error reply still lets the next scroll
            // request a page.
            isLoading = false;
            String code = json.optString("code");
            if ("0".equals(code)) {
                ArrayList<JSONObject> list = new ArrayList();
                try {
                    JSONArray data = json.optJSONArray("data");
                    // A JSONException here ends the loop and keeps the items parsed before it.
                    for(int i=0;i< data.length();i++){
                        list.add(data.getJSONObject(i));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (list != null) {                                  //将网络请求的数据添加到集合
                    arrList.addAll(list);

                    if (!isRvSetAdapterAlready) {                    //是否没有适配器
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        rv.setLayoutManager(llm);
                        mAdapter = new MomentsHomeAdapter(arrList);
                        rv.setAdapter(mAdapter);
                        isRvSetAdapterAlready = true;
                    }

                    // The listener is set again on every reply, replacing the previous one; only
                    // clicks on an ITEM view open the detail screen.
                    mAdapter.setOnRecyclerViewItemClickListener(new MomentsHomeAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onClick(View view, MomentsHomeAdapter.ViewName viewName, int position) {
                            if (viewName == MomentsHomeAdapter.ViewName.ITEM) {
                                toBBSdetail(position);
                            }
                        }
                    });

                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();                             //通知数据源刷新
                }
            }else {
                ToastUtils.showShortToast(json.optString("message"));
            }

        }
    };

    /**
     * Handles the follow reply (netRequest type 3): it always shows the server message, and the
     * success branch does nothing further.
     */
    Runnable messageTask = new Runnable() {       //提示返回的消息
        @Override
        public void run() {
                ToastUtils.showShortToast(json.optString("message"));

                String code = json.optString("code");
                if ("0".equals(code)) {

                }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_moments_info);

        ButterKnife.bind(this);
        initView();


    }

    /**
     * Reads the session user and the intent extras, sets the labels for type, installs the paging
     * listener and starts the first load.
     */
    private void initView() {
        arrList = new ArrayList();

        UserInfo userInfo = SessionManager.getDefault().getUser();
        userId = userInfo.getUserId();

         Intent intent = getIntent();

        // Falls back to the session userId when no checkId extra was passed.
        checkId = intent.getLongExtra("checkId",userId);
        String userName = intent.getStringExtra("userName");
        String userAvatar = intent.getStringExtra("userAvatar");


        tvUsername.setText(userName);
        Glide.with(this).load(userAvatar).into(ivAvatar);

         type = intent.getIntExtra("type",0);

        if(type ==1){
            tvBannerTitle.setText("我的点点圈");
            tvProfit.setText("我的收益");
            tvTeacher.setText("我的师父");
            tvStudent.setText("我的徒弟");
            tvFollow.setVisibility(View.GONE);

        }else if(type ==2){
            tvBannerTitle.setText(userName+"的点点圈");
            tvProfit.setText("他的收益");
            tvTeacher.setText("他的师父");
            tvStudent.setText("他的徒弟");


            tvFollow.setVisibility(View.VISIBLE);
        }


        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {       //列表滑动监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                int lastVisiablePosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    lastVisiablePosition = llm.findLastCompletelyVisibleItemPosition();
                }

                // With 10 items, the last fully visible position 9 equals 10 - 1 and triggers a
                // load. With an empty list both sides are -1, so this branch also runs.
                if (lastVisiablePosition == arrList.size() - 1) {        //列表数据滑动到最后一个可见指定的时候 进行网络请求
                    // json is the reply handled last, which after a full chain is the topic list.
                    // A count of 7 marks the end. Because this check runs before isNoMoreData, the
                    // toast shows again on each later reach of the bottom.
                    if (json.has("count") && json.optInt("count")<10)             //如果网络请求数据量小于10条
                    {
                        ToastUtils.showShortToast("没有更多数据了");
                        isNoMoreData = true;                                 //设置为没有更多
                    } else {
                        // isLoading blocks a second page while one is pending. page is raised
                        // before getData so that getTopicList sends the new number; the stats are
                        // fetched again too.
                        if (!isNoMoreData && !isLoading) {                             //如果不是无更多则进行下一页加载
                            isLoading = true;
                            AppUI.loading(MomentsInfoActivity.this);
                            page = page + 1;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        getData();
    }

    /**
     * First call of the stats-then-topics chain; the topics follow from statsTask.
     */
    private void getData() {               //获取统计数据

        String url = "https://api.example/adgox/ddq/api/v1/dataStatistic/findDataStatistic";
        HashMap<String, Object> map = new HashMap<>();

        // The ternary mixes long and int, so both cases are boxed as a Long.
        map.put("userId", type ==2 ? checkId : userId);

        netRequest(url, map, 1);

    }

    private void getTopicList() {               //获取话题列表数据
        String url = "https://api.example/adgox/ddq/api/v1/article/findArticleList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleType", "4");
        map.put("userId", type ==2 ? checkId : userId);
        map.put("pageNo", page);

        netRequest(url, map, 2);

    }

    /**
     * The type parameter shadows the field: 1 routes the reply to statsTask, 2 to topicListTask,
     * and any other value to messageTask.
     */
    private void netRequest(final String url, final Map<String, Object> map, final int type) {           //网络请求
        AppUI.loading(this);

        new Thread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                // The parameter map is sent as a JSON object body with a JSON media type.
                String s = gson.toJson(map);

                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8")
                        , s);

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(url)
                        .build();

                Call call = client.newCall(request);

                try {
                    Response response = call.execute();
                    // The whole body is read as a string; a body that is not a JSON object goes to
                    // the JSONException branch.
                    final JSONObject result = new JSONObject(response.body().string());
                    Log.i("jsonhhhh", result.toString());

                    AppUI.dismiss();
                    // The tasks update views, so they run on the main thread, and json is assigned
                    // just before its task so each task reads its own reply.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            json = result;
                            (type ==1 ? statsTask : type ==2 ? topicListTask : messageTask).run();
                        }
                    });

                } catch (IOException e) {
                    AppUI.dismiss();
                    // A failed stats or topic request releases isLoading so a later scroll can ask
                    // again; the follow request (type 3) never set it.
                    if (type != 3) isLoading = false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    AppUI.dismiss();
                    if (type != 3) isLoading = false;
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * Opens the detail screen with request code 1, passing the item as a JSON string and its
     * position, which the screen returns on its result.
     */
    private void toBBSdetail(int position){             //跳转到详情页面
        JSONObject jsonObject = arrList.get(position);


        Intent intent = new Intent(this, MomentsDetailActivity.class);
        intent.putExtra("content", jsonObject.toString());
        intent.putExtra("position", position);

        intent.putExtra("fromType", 2);         //标识从另一个页面跳转到详情的类型


        startActivityForResult(intent, 1);


    }

    @OnClick(R.id.iv_back)
    public void onFinishClick() {               //关闭页面
        finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //详情页返回后的回调
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {                     //如果回调结果码是01 则更新首页列表指定 位置 数据

            // The returned position indexes arrList; the stored JSONObject is edited in place, and
            // the adapter is then told to redraw.
            int clickCount = data.getExtras().getInt("clickCount");
            int commentCount = data.getExtras().getInt("commentCount");
            String state = data.getExtras().getString("state");
            int position = data.getExtras().getInt("position");

            JSONObject jsonObject = arrList.get(position);

            try {
                jsonObject.put("clickCount", clickCount);
                jsonObject.put("commentCount", commentCount);
                jsonObject.put("state", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("jsonhhhhr", "there");

            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ll_follow)
    public void onQueryFollowClicked() {               //查看关注列表
        // queryType 1 asks for the follow list; userId is chosen the same way as in the requests.
        Intent i = new Intent(this, FollowAndFansListActivity.class);
        i.putExtra("userType",type);
        i.putExtra("userId", type ==2 ? checkId : userId);

        i.putExtra("queryType",1);     //查询类型
        startActivity(i);
    }


    @OnClick(R.id.ll_fans)
    public void onQueryFansClicked() {               //查看粉丝列表
        // Same as the follow list except queryType 2, which asks for the fans list.
        Intent i = new Intent(this, FollowAndFansListActivity.class);
        i.putExtra("userType",type);

        i.putExtra("userId", type ==2 ? checkId : userId);

        i.putExtra("queryType",2);     //查询类型
        startActivity(i);
    }

    @OnClick(R.id.tv_follow)
    public void onFollowClicked() {               //关注
        // Acts only when viewing another user: it sends the session userId with checkId as
        // followerId, and the reply only produces a toast from messageTask.
        if(type==2){
            String url = "https://api.example/adgox/ddq/api/v1/attention/addAttention";
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("followerId",  checkId);
            netRequest(url, map,3);
        }

    }
}
