/*
 * Hosts the login screen: the base activity inflates its layout and places the fragment returned
 * by onCreateFragment, where the form and sign-in flow live. The register button routes to
 * registration. When the base class reports an OK result through onActivityResultOK, this activity
 * finishes.
 */
package com.bramerel.ebec.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragmentActivity;

/**
 * 登录
 */
@Route(path = "/login/index")
public class LoginActivity extends BasicFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_closed);
    }

    @Override
    protected Fragment onCreateFragment() {
        return LoginFragment.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public IPresenter getBasicPresenter() {
        // No presenter at activity level; the login presenter is injected by the fragment.
        return null;
    }


    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        AppRouter.routeToRegister(this);
    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        super.onActivityResultOK(requestCode, data);
        // Base handling runs first, then the screen closes so the user does not land back on it.
        finish();
    }
}
