/*
 * Shows one post with its comment tree and lets the user like it, comment or reply, share it, and
 * open the author's profile. init fills the views from the "content" JSON extra, and getData then
 * fetches the full detail. netRequest posts JSON on a worker thread, stores the reply in the
 * shared json field and posts the runnable chosen by the request type to the main thread. After a
 * comment succeeds or a like finishes, getData runs again to refresh. finish returns the counts,
 * like state and list position with result code 1 so the caller can update its row.
 */
package com.bramerel.ebec.moments.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.moments.adapter.CommentsAadapter;
import com.bramerel.model.UserInfo;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.FixedEditText;
import com.bramerel.widget.NestedExpandableListview;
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

public class MomentsDetailActivity extends AppCompatActivity {

    @BindView(com.bramerel.pay.R.id.chart_timeline)
    GridView gv;
    @BindView(com.bramerel.pay.R.id.tv_count)
    ImageView ivAvatar;
    @BindView(com.bramerel.ui.R.id.tv_title)
    TextView tvUsername;
    @BindView(com.bramerel.pay.R.id.tv_topicnum)
    TextView tvTime;
    @BindView(com.bramerel.pay.R.id.tv_scope)
    TextView tvContent;
    @BindView(com.bramerel.pay.R.id.kchart_view)
    ImageView ivShare;
    @BindView(com.bramerel.pay.R.id.tv_trade_tap_buy_volume)
    ImageView ivComment;
    @BindView(com.bramerel.pay.R.id.tv_trade_tap_buy_price)
    TextView tvThumb;
    @BindView(com.bramerel.pay.R.id.et_zip_code)
    TextView tvShare;
    @BindView(com.bramerel.pay.R.id.rec_volume)
    TextView tvComment;
    @BindView(com.bramerel.pay.R.id.tv_trade_tap_sell_volume)
    ImageView ivThumb;
    @BindView(com.bramerel.pay.R.id.et_text)
    NestedExpandableListview expandlist;
    @BindView(com.bramerel.pay.R.id.tv_text_length)
    FixedEditText etComment;

    private int userId;
    /**
     * Stays 0 if the extra cannot be parsed, and is -1 when the extra has no bbsId; getData still
     * sends it either way.
     */
    private long bbsId;
    private String shareUrl;
    /**
     * Holds the last reply of any request and is overwritten by each one. After a like, it holds
     * the like reply until the refresh lands, which changes what finish and onUserInfoClicked can
     * read.
     */
    private JSONObject json;
    private String contents;
    private int position;
    private int fromType;

    /**
     * Parallel lists: childList.get(i) holds the replies to groupList.get(i), or null when that
     * comment has no childComment array.
     */
    private ArrayList<JSONObject> groupList;
    private ArrayList<ArrayList<JSONObject>> childList;
    /**
     * Copy of the comment box tag taken at send time: index 0 is the send mode, index 1 is the
     * group index used by addChildComment.
     */
    private int[] etTag;
    /**
     * Request types that netRequest matches to pick detailRunnable, commentRunnable or
     * thumbRunnable.
     */
    private int GET_COMMENTS = 1;
    private int COMMENT = 2;
    private int THUMB = 3;
    private int FROM_HOME = 1;
    private int FROM_INFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_detail);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        // The comment box is also passed to CommentsAadapter, and onSendClicked reads the mode
        // from this tag; {0} selects a new top-level comment.
        int[] ints = {0};
        etComment.setTag(ints);
        UserInfo userInfo = SessionManager.getDefault().getUser();
        userId = userInfo.getUserId();
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        // -1 when the caller passed no position; finish hands this value back unchanged.
        position = intent.getIntExtra("position", -1);
        fromType = intent.getIntExtra("fromType", -1);
        try {
            JSONObject post = new JSONObject(content);
            tvUsername.setText(post.optString("nickName"));
            tvThumb.setText(post.optString("clickCount"));
            tvComment.setText(post.optString("commentCount"));
            tvContent.setText(post.optString("contents"));
            tvTime.setText(post.optString("createDate"));
            // A state of "1" shows the red thumb icon; any other value shows the plain one.
            ivThumb.setImageResource("1".equals(post.optString("state")) ? R.drawable.icon_thumb_red : R.drawable.icon_thumb);
            bbsId = post.optLong("bbsId", -1);
            shareUrl = post.optString("shareUrl");
            contents = post.optString("contents");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the post and its comments; the reply reaches showBBSDetail through detailRunnable.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bbsId", bbsId);
        map.put("userId", userId);
        String url = "https://bbs.example/adgox/ddq/api/v1/article/findArticleDetail";
        netRequest(url, map, GET_COMMENTS);
    }

    Runnable detailRunnable = new Runnable() {
        @Override
        public void run() {
            showBBSDetail();
        }
    };
    Runnable commentRunnable = new Runnable() {
        @Override
        public void run() {
            // The box, its fixed prefix and the hint are reset whether or not the comment
            // succeeded.
            etComment.getText().clear();
            etComment.setFixedText("");
            etComment.setHint("输入内容");
            if (!"0".equals(json.optString("code"))) {
                ToastUtils.showShortToast(json.optString("message"));
            } else {
                // Re-fetches on success so the new comment appears in the list.
                getData();
                ToastUtils.showShortToast(json.optString("message"));
            }
        }
    };
    Runnable thumbRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showShortToast(json.optString("message"));
            if ("0".equals(json.optString("code"))) {
                // Adjusts the shown count from the reply's state and expects tvThumb to hold an
                // integer. For example, with "5" shown, state "1" sets the red icon and 6, and
                // state "0" sets the plain icon and 4.
                if ("0".equals(json.optString("state"))) {
                    int i = Integer.parseInt(tvThumb.getText().toString());
                    ivThumb.setImageResource(R.drawable.icon_thumb);
                    tvThumb.setText("" + (i - 1));
                } else if ("1".equals(json.optString("state"))) {
                    int i = Integer.parseInt(tvThumb.getText().toString());
                    ivThumb.setImageResource(R.drawable.icon_thumb_red);
                    tvThumb.setText("" + (i + 1));
                }
            }
            // Runs after any like reply, so the server's counts then replace the local adjustment.
            getData();
        }
    };

    /**
     * Acts only on a code of "0"; it then assumes data and bbs are present, rebuilds both comment
     * lists from scratch and attaches a new adapter each time.
     */
    private void showBBSDetail() {
        if (json != null) {
            if ("0".equals(json.optString("code"))) {
                JSONObject data = json.optJSONObject("data");
                JSONObject bbsJson = data.optJSONObject("bbs");
                tvUsername.setText(bbsJson.optString("nickName"));
                tvThumb.setText(bbsJson.optString("clickCount"));
                tvComment.setText(bbsJson.optString("commentCount"));
                tvContent.setText(bbsJson.optString("contents"));
                tvTime.setText(bbsJson.optString("createDate"));
                String state = bbsJson.optString("state");
                ivThumb.setImageResource("1".equals(state) ? R.drawable.icon_thumb_red : R.drawable.icon_thumb);
                shareUrl = bbsJson.optString("shareUrl");
                contents = bbsJson.optString("contents");
                JSONArray commentJsonArray = data.optJSONArray("comment");
                try {
                    groupList = new ArrayList<>();
                    childList = new ArrayList<>();
                    for (int i = 0; i < commentJsonArray.length(); i++) {
                        JSONObject comment = commentJsonArray.getJSONObject(i);
                        groupList.add(comment);

                        JSONArray childArray = comment.optJSONArray("childComment");
                        if (childArray == null) {
                            // The null placeholder keeps childList indexes aligned with groupList.
                            childList.add(null);
                        } else {
                            ArrayList<JSONObject> children = new ArrayList<JSONObject>();
                            for (int j = 0; j < childArray.length(); j++) {
                                children.add(childArray.getJSONObject(j));
                            }
                            childList.add(children);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (groupList != null && childList != null) {
                    CommentsAadapter commentsAadapter = new CommentsAadapter(groupList, childList, etComment);
                    expandlist.setAdapter(commentsAadapter);
                    // A new adapter starts with every group collapsed, so the count equals the
                    // number of comments; for example, 3 comments expand groups 0, 1 and 2.
                    int count = expandlist.getCount();
                    for (int i = 0; i < count; i++) {
                        expandlist.expandGroup(i);
                    }
                }
            }
        }
    }

    /**
     * Each call shows loading, builds its own client and sends the map as JSON. On success it
     * stores the parsed reply in json and posts one runnable; on an IO or parse failure it only
     * dismisses loading and logs, so no runnable runs.
     */
    private void netRequest(String url, Map<String, Object> map, int type) {
        AppUI.loading(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String s = gson.toJson(map);
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(url)
                        .build();
                Call call = client.newCall(request);

                try {
                    Response response = call.execute();
                    // Non-2xx replies are not thrown, so their body is parsed like any other.
                    String string = response.body().string();
                    Log.i("jsonhhhh", string);
                    json = new JSONObject(string);
                    if (type == GET_COMMENTS) {
                        handler.post(detailRunnable);
                    } else if (type == COMMENT) {
                        handler.post(commentRunnable);
                    } else if (type == THUMB) {
                        handler.post(thumbRunnable);
                    }
                    AppUI.dismiss();
                } catch (IOException e) {
                    AppUI.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    AppUI.dismiss();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(com.bramerel.pay.R.id.iv_logo)
    public void onFinish() {
        finish();
    }

    /**
     * Overridden so every exit, including the default back handling that ends here, returns result
     * code 1 with the current counts.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both labels must hold plain integers here, or parseInt throws.
        bundle.putInt("clickCount", Integer.parseInt(tvThumb.getText().toString()));
        bundle.putInt("commentCount", Integer.parseInt(tvComment.getText().toString()));
        // The state is only added when the last reply holds data.bbs, which is the case after a
        // detail reply but not after a like or comment reply.
        if (json != null) {
            if (json.optJSONObject("data") != null) {
                if (json.optJSONObject("data").optJSONObject("bbs") != null) {
                    bundle.putString("state", json.optJSONObject("data").optJSONObject("bbs").optString("state"));
                }
            }
        }
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(1, intent);
        super.finish();
    }

    @OnClick(com.bramerel.pay.R.id.tv_trade_tap_sell_volume)
    public void onThumbClicked() {
        // operationId carries the post id; the reply's state tells thumbRunnable whether the post
        // is now liked ("1") or not ("0").
        String url = "https://bbs.example/adgox//ddq/api/v1/dianzan/addDianzan ";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("operationId", bbsId);
        netRequest(url, map, THUMB);
    }

    @OnClick(com.bramerel.pay.R.id.et_receiver_name)
    public void onSendClicked() {
        // Whitespace-only input is ignored without a message. Mode 0 sends a top-level comment,
        // modes 1 and 2 send a reply, and any other mode sends nothing.
        if (!"".equals(etComment.getText().toString().trim())) {
            etTag = (int[]) etComment.getTag();
            if (etTag[0] == 0) {
                addParentComment();
            } else if (etTag[0] == 1 || etTag[0] == 2) {
                addChildComment();
            }
        }
    }

    private void addChildComment() {
        String url = "https://bbs.example/adgox/ddq/api/v1/comment/addParentChildComment";
        HashMap<String, Object> map = new HashMap<>();
        // etTag[1] is the group index; the reply carries that group's parentId and createDate.
        map.put("parentId", groupList.get(etTag[1]).optLong("parentId"));
        map.put("parentTime", groupList.get(etTag[1]).optString("createDate"));
        map.put("childId", userId);
        map.put("bbsId", bbsId);
        // The box's fixed prefix text is placed in front of the typed text.
        map.put("comment", etComment.getFixedText().trim() + etComment.getText().toString().trim());
        netRequest(url, map, COMMENT);
        // The tag goes back to {0} as soon as the request is queued, so the next send is top-level
        // unless the tag is changed again.
        etComment.setTag(new int[]{0});
    }

    private void addParentComment() {
        String url = "https://bbs.example/adgox/ddq/api/v1/comment/addComment";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("bbsId", bbsId);
        map.put("content", etComment.getText().toString().trim());
        netRequest(url, map, COMMENT);
        // Same reset as in addChildComment; the text itself is cleared later by commentRunnable.
        etComment.setTag(new int[]{0});
    }

    @OnClick(com.bramerel.pay.R.id.tv_text_length)
    public void onContentClicked() {
        // Tapping the box cancels any pending reply: it drops the prefix and sets the tag back to
        // top-level mode.
        etComment.getText().clear();
        etComment.setFixedText("");
        etComment.setHint("输入内容");
        int tag[] = {0};
        etComment.setTag(tag);
    }

    @OnClick(com.bramerel.pay.R.id.kchart_view)
    public void onShareClicked() {
        // Uses shareUrl and contents from init, or from the latest detail reply if one has
        // arrived.
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("点点淘金点点圈");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(contents);
        AssetManager assets = getResources().getAssets();
        try {
            // If the logo asset cannot be read, the error is logged and the share goes ahead
            // without an image.
            InputStream is = assets.open("logo.png");
            Bitmap image = BitmapFactory.decodeStream(is);
            is.close();
            oks.setImageData(image);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //url在微信、Facebook等平台中使用
        oks.setUrl(shareUrl);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Per-platform override: the "ShortMessage" platform gets one text line holding
                // the link, and the "QQ" platform gets its title, text and title link set again.
                if ("ShortMessage".equals(platform.getName())) {
                    shareParams.setText("点点淘金点点圈：" + shareUrl);
                }
                if ("QQ".equals(platform.getName())) {
                    shareParams.setTitle("点点淘金点点圈");
                    shareParams.setText(contents);
                    shareParams.setTitleUrl(shareUrl);
                }
            }
        });
        oks.show(this);
    }

    @OnClick({com.bramerel.pay.R.id.tv_count, com.bramerel.ui.R.id.tv_title})
    public void onUserInfoClicked(View view) {
        // Opens the profile only once json holds data.bbs; before the detail reply arrives, or
        // while json holds a like or comment reply, the tap does nothing.
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONObject bbsJson = data == null ? null : data.optJSONObject("bbs");
        if (bbsJson == null) {
            return;
        }
        Intent intent=new Intent(this, MomentsInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("checkId", bbsJson.optLong("userId"));
        intent.putExtra("userName", bbsJson.optString("nickName"));
        intent.putExtra("userAvatar", bbsJson.optString("userAvatar"));
        startActivity(intent);
    }
    /**
     * Created while the activity is built on the main thread, so the no-argument Handler binds to
     * the main looper and the posted runnables can touch views.
     */
    Handler handler = new Handler();

}
