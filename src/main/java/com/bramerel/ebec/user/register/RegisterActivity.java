/*
 * Hosts the registration screen. On creation it sets the layout and a close icon for navigation,
 * then puts a RegisterFragment built with type 0 into the fragment container. It has no presenter
 * of its own. Its login button routes to the login screen, and closing it plays a fade-in and
 * slide-down transition.
 */
package com.bramerel.ebec.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;

@Route(path = "/user/register/index")
public class RegisterActivity extends BasicActivity {

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    @BindView(R2.id.tab_layout)
    RaeTabLayout mTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setNavigationIcon(R.drawable.ic_closed);
        // Type 0 keeps the fragment in personal mode, because RegisterFragment changes its
        // behaviour only for type 1.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, RegisterFragment.newInstance(0)).commit();

    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        // Request code 10234 is the one RegisterFragment uses to start its QR scan, and the base
        // result handling is skipped for it.
        if(requestCode!=10234){
            super.onActivityResultOK(requestCode, data);
        }
    }

    @OnClick(R2.id.btn_login)
    public void onLoginClick() {
        AppRouter.routeToLogin(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition straight after finish lets it replace the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_slide_out_down);
    }
}
