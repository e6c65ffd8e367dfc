/*
 * Base activity for the module's screens. It sets a white status bar, binds ButterKnife views when
 * asked and unbinds them on destroy, and passes activity results on to the hosted fragments. It
 * reports Umeng page sessions on resume and pause, and answers login and real-name checks from the
 * shared SessionManager. logout calls the sign-out API, then clears the local session, posts a
 * logout LoginEvent and routes to the main screen, whether the server call succeeds or not.
 */
package com.bramerel.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.basic.BramerelBasicActivity;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BasicActivity extends BramerelBasicActivity implements UserStatus {
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // SDK_INT > 20 means API 21 and later, where Window.setStatusBarColor exists. Older
        // devices keep their default bar colour.
        if (Build.VERSION.SDK_INT > 20) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID, boolean isBind) {
        // Views are bound only when isBind is true. Otherwise mUnBinder stays null, and onDestroy
        // checks for that.
        super.setContentView(layoutResID, isBind);
        if (isBind) {
            mUnBinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Calls AppUI.dismiss, the same call logout uses to close its loading indicator, before
        // the activity is torn down.
        AppUI.dismiss();
        super.onDestroy();
        // mUnBinder is null when the layout was never bound. Resetting it after unbind keeps a
        // later pass from unbinding twice.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each non-null fragment gets the same request code, result code and data, whichever of
        // them started the request. The null check skips empty slots in the returned list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!Rx.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    @Override
    protected void toast(String msg) {
    }

    public void showHomeAsUp(boolean enable) {
        // true delegates to the inherited showHomeAsUp(). false turns off both the home icon and
        // the up arrow, and does nothing when there is no action bar.
        if (enable) {
            showHomeAsUp();
        } else {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    public void logout() {

        RxObservable.create(ApiFactory.getInstance().getUserApi().signOut(), "signOut")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        AppUI.loading(getContext(), "请稍后...");
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppUI.dismiss();
                        SessionManager.getDefault().clear();
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setLogout(true);
                        EventBus.getDefault().post(loginEvent);
                        AppRouter.routeToMain(getContext());
                    }
                })
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String error) {
                    }

                    @Override
                    protected void accept(Empty empty) {
                    }
                });
    }

    /**
     * 统计umeng事件
     *
     * @param event 事件唯一标识
     */
    protected void onUmengEvent(String event) {
        MobclickAgent.onEvent(this, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can measure how long the page was
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isLogin() {
        return SessionManager.getDefault().isLogin();
    }

    @Override
    public boolean isRealName() {
        // Stays false when no one is logged in or when the session holds no cached UserInfo.
        boolean result = false;
        if (isLogin()) {
            UserInfo info = SessionManager.getDefault().getUser();
            if (info != null) {
                result = info.isPassRealNameVerify();
            }
        }
        return result;
    }
}
