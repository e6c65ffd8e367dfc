/*
 * Settings screen whose click handlers open other screens or run one action each. onCreate binds
 * the views, hides the dev section and shows logout only for a logged-in session. onResume reads
 * the session user each time the screen returns, and onResetPwdClickListener uses the same check,
 * so the fund-password label and where a click on it leads always agree.
 */
package com.bramerel.ebec;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.sdk.ApiConstant;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.GlideApp;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.SdkConfig;
import com.bramerel.ui.AppUI;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rae.swift.RaeSharedPreferences;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers this screen with the router under this path, so other code can open it by path.
 */
@Route(path = "/home/setting")
public class SettingActivity extends BasicActivity {
    @BindView(R.id.ll_dev)
    View mDevView;
    @BindView(R.id.btn_logout)
    Button mLogout;
    @BindView(R.id.tv_reset_fund_pwd)
    TextView mTvSetFundPwd;

    @BindView(R.id.tv_responsibility)
    TextView tvResponsibility;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, because binding looks up the views in the inflated layout
        // and would fail before it exists.
        ButterKnife.bind(this);

        mDevView.setVisibility(View.GONE);
        // Logout is shown only when a session is logged in at creation time.
        mLogout.setVisibility(SessionManager.getDefault().isLogin() ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Read here rather than in onCreate, so a fund password set on another screen changes the
        // label once the user comes back.
        UserInfo userInfo = SessionManager.getDefault().getUser();

        // A null user, as when logged out, gets the "set" label, the same as a user with no fund
        // password.
        if (userInfo != null && userInfo.hasSetFundPwd()) {
            mTvSetFundPwd.setText("重置资金密码");
        } else {
            mTvSetFundPwd.setText("设置资金密码");
        }
    }

    @Override
    public IPresenter getBasicPresenter() {
        // The screen has no presenter, so it returns null.
        return null;
    }

    /**
     * The help-center click is bound but does nothing yet.
     */
    @OnClick(R.id.tv_help_center)
    public void onHelpCenterClick() {
        // 帮助中心
    }

    @OnClick(R.id.tv_about_me)
    public void onAboutMeClick() {
        // 关于我们
        AppRouter.routeToAboutMe(this);
    }

    @OnClick(R.id.tv_clear_cache)
    public void onClearCacheClick() {
        // 清除缓存
        AppUI.loading(this, "正在清除缓存");
        // Memory is cleared on the calling thread, the disk on the io thread (Glide refuses it on
        // the main thread). doFinally runs on both completion and error, so the loading dialog is
        // always dismissed; success is told only once the disk is cleared.
        GlideApp.get(this).clearMemory();
        // Glide.get() runs on the calling thread. The map that clears the disk runs on the io
        // scheduler chosen by subscribeOn.
        Observable.just(GlideApp.get(this))
                .subscribeOn(Schedulers.io())
                .map(new Function<Glide, Glide>() {
                    @Override
                    public Glide apply(@NonNull Glide glide) throws Exception {
                        glide.clearDiskCache();
                        return glide;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppUI.dismiss();
                    }
                })
                .subscribe(new ApiDefaultObserver<Glide>() {
                    @Override
                    protected void onError(String message) {
                        // Any exception from clearDiskCache ends up here, after doFinally has
                        // already dismissed the loading dialog.
                        AppUI.failed(getContext(), "清除失败");
                    }

                    @Override
                    protected void accept(Glide glide) {
                        AppUI.success(getContext(), "清除成功");
                    }
                })
        ;
    }

    @OnClick(R.id.tv_feedback)
    public void onFeedbackClick() {
        // 问题反馈
        AppRouter.routeToFeedback(this);
    }

    /**
     * Starts the upgrade check; any result is shown by that library, not by this screen.
     */
    @OnClick(R.id.tv_check_update)
    public void onCheckUpdate() {
        // 检查更新
        Beta.checkUpgrade();
    }

    @OnClick(R.id.tv_responsibility)
    public void onViewClicked() {
        // Opens the responsibility page by class directly, not through AppRouter.
        Intent intent = new Intent(SettingActivity.this, ResponsibilityActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_version_update)
    public void onVersionUpdateClick() {
        // The placeholder in the download address is replaced with the fixed text "release", which
        // also fills the "构建版本" line of the message.
        final String url = "http://203.0.113.10:8088/job/ebec/lastSuccessfulBuild/artifact/app/build/outputs/apk/app-@buildType.apk".replace("@buildType", "release");
        String message = "构建版本:" + "release" + "\n"
                + "代码版本：\n" +
                "下载地址：" + url;
        new DialogBuilder(this)
                .setMessage(message)
                .positiveButtonText("立即更新")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        // Leaves the download address to whatever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
    }

    @OnClick(R.id.tv_user_info)
    public void onUserInfoClick() {
        // Does nothing when no user is logged in.
        if (SessionManager.getDefault().isLogin()) {
            StringBuilder stringBuilder = new StringBuilder();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            UserInfo userInfo = SessionManager.getDefault().getUser();
            TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();

            // The message lists the token, then the app key, the app secret from stored SdkConfig
            // and Build.ID, then the user as pretty-printed JSON.
            stringBuilder.append(tokenInfo.toString()).append("\n");
            stringBuilder.append("AppKey=")
                    .append(ApiConstant.APP_U_KEY_VALUE)
                    .append("; \nAppSecret=")
                    .append(new RaeSharedPreferences(this).create(SdkConfig.class).getAppSecret())
                    .append("; \nDividerId=")
                    .append(Build.ID)
                    .append("\n");
            stringBuilder.append(gson.toJson(userInfo));

            // The returned IAppDialog is cast to Dialog to reach its tv_title view and make the
            // long text selectable, so it can be copied.
            IAppDialog dialog = new DialogBuilder(this)
                    .setMessage(stringBuilder.toString())
                    .show();

            ((TextView) ((Dialog) dialog).findViewById(R.id.tv_title)).setTextIsSelectable(true);
        }
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick() {
        // logout() runs only after the user confirms with the positive button.
        new DialogBuilder(this)
                .setMessage("是否退出登录？")
                .positiveButtonText("退出")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                }).show();
    }

    @OnClick(R.id.tv_reset_fund_pwd)
    public void onResetPwdClickListener() {
        // Uses the same null and hasSetFundPwd check as onResume: users with a fund password go to
        // the reset screen, all others go to the set screen.
        UserInfo userInfo = SessionManager.getDefault().getUser();
        if (userInfo != null && userInfo.hasSetFundPwd()) {
            AppRouter.routeToResPayPwd(this);
        } else {
            AppRouter.routeToSetPayPwd(this);
        }
    }

}
