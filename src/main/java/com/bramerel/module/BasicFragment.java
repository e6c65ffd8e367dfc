package com.bramerel.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.basic.PresenterFactory;
import com.bramerel.model.UserInfo;
import com.rae.swift.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments. Its view is the layout getLayoutId gives, with the fragment's
 * fields bound to it; onBindView then gets the view.
 */
public abstract class BasicFragment extends Fragment implements UserStatus {

    protected String mTag = getClass().getSimpleName();

    private Unbinder mUnbinder;

    public abstract int getLayoutId(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onBindView(view);
        return view;
    }

    /**
     * Called with the inflated view once the fields are bound, before onViewCreated.
     */
    protected void onBindView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The presenter for a contract, built with this fragment as its view (see PresenterFactory).
     */
    protected <P> P inject(Class<P> presenterClass) {
        return PresenterFactory.create(presenterClass, getContext(), this);
    }

    /**
     * 统计umeng事件
     *
     * @param event 事件唯一标识
     */
    protected void onUmengEvent(String event) {
        MobclickAgent.onEvent(getContext(), event);
    }

    @Override
    public boolean isLogin() {
        return SessionManager.getDefault().isLogin();
    }

    @Override
    public boolean isRealName() {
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
