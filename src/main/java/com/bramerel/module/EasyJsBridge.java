/*
 * Bridge object exposed to a WebView's JavaScript through @JavascriptInterface methods. Session
 * queries answer directly from SessionManager. Navigation, sharing and ordering are posted to the
 * activity's UI thread through runOnUi, because WebView calls bridge methods on a background
 * thread. toOrdering loads the full ranking list, finds the product whose id matches the one from
 * the page, opens the trade screen for it and finishes the hosting activity.
 */
package com.bramerel.module;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.Area;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.dialog.ShareDialog;
import com.google.gson.Gson;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import java.util.List;

public class EasyJsBridge {

    private Activity mActivity;
    private Gson mGson;

    public EasyJsBridge(Activity activity) {
        this.mActivity = activity;
        this.mGson = new Gson();
    }

    /**
     * 获取登录用户的token
     *
     * @return
     */
    @JavascriptInterface
    public String getUserInfo() {
        TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
        // Returns the session's access token string, not a user profile.
        return tokenInfo.getAccessToken();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    @JavascriptInterface
    public int getUserId() {
        UserInfo user = SessionManager.getDefault().getUser();
        // Reads the numeric id of the cached session user.
        return user.getUserId();
    }

    @JavascriptInterface
    public void backHome() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Routes to the main screen with 0 as the route argument.
                AppRouter.routeToMain(mActivity, 0);
            }
        });
    }

    @JavascriptInterface
    public void toShare() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Routes to the main screen with the "share" argument.
                AppRouter.routeToMain(mActivity, "share");
            }
        });
    }

    @JavascriptInterface
    public void toQuan() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AppRouter.routeToTicket(mActivity);
            }
        });
    }

    /**
     * 跳转到登录页面
     */
    @JavascriptInterface
    public void toLogin() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AppRouter.routeToLogin(mActivity);
            }
        });
    }

    @JavascriptInterface
    public boolean isLogin() {
        return SessionManager.getDefault().isLogin();
    }

    @JavascriptInterface
    public void toChongZhi() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AppRouter.routeToRecharge(mActivity);
            }
        });
    }

    /**
     * 跳转到登录界面 登录不退出本页面
     */
    @JavascriptInterface
    public void login() {
        runOnUi(new Runnable() {
            @Override
            public void run() {

                // Unlike toLogin, uses the login route that returns to this page afterwards.
                AppRouter.routeToLoginJustReturn(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void share(String url, String title, String content) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ShareDialog dialog = new ShareDialog(mActivity);
                dialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onShare(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onShareFailed(Dialog dialog, String msg) {
                        dialog.dismiss();
                        AppUI.failed(mActivity, msg);
                    }
                });
                // The web share gets the page's url, title and content, with null as the fourth
                // argument.
                dialog.setShareWeb(url, title, content, null);

                int logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70 * 2, mActivity.getResources().getDisplayMetrics());
                UserInfo info = SessionManager.getDefault().getUser();
                // The invitation code is added only when a user is cached in the session.
                if (info != null) {
                    dialog.setInvitationCode(info.getInvitationCode());
                }
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void toOrdering(final int productId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AppUI.loading(mActivity);
                // Requests the ranking list for every area, since Area.ALL.name() is "ALL", with
                // an empty tag.
                RxObservable.create(ApiFactory.getInstance().getTradeApi().getRankingList(Area.ALL.name()), "")
                        .subscribe(new ApiDefaultObserver<List<RankingInfo>>() {
                            @Override
                            protected void onError(String error) {
                                AppUI.dismiss();
                                AppUI.toast(mActivity, "数据错误，跳转失败");
                            }

                            @Override
                            protected void accept(List<RankingInfo> infos) {
                                AppUI.dismiss();
                                // Linear scan comparing the parsed productId of each entry. For
                                // ids "3","5","7" and productId 5, the match is at i=1: it routes,
                                // finishes the activity and breaks. With productId 9 the toast
                                // fires at i=2. An empty list neither routes nor shows a toast.
                                for (int i = 0; i < infos.size(); i++) {
                                    final RankingInfo info = infos.get(i);
                                    if (productId == Rx.parseInt(infos.get(i).getProductId())) {
                                        AppUI.dismiss();
                                        AppRouter.routeToTrade(mActivity, infos.get(i).getEstimateTime(), info, info.getSaleTips());
                                        mActivity.finish();
                                        break;
                                    } else if (i == (infos.size() - 1)) {
                                        AppUI.toast(mActivity, "数据错误，跳转失败");
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * runOnUiThread runs the task at once if already on the UI thread, and otherwise queues it
     * there.
     */
    private void runOnUi(final Runnable r) {
        mActivity.runOnUiThread(r);
    }
}
