/*
 * Enterprise variant of the mine screen. It reuses MineFragment's session reading and click
 * routing, but inflates its own layout, shows the mobile number when user info loads, and sends
 * bill clicks to merged orders. Help center and about entries only show a centered toast, and
 * logout asks for confirmation before acting.
 */
package com.bramerel.ebec.user.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.ui.AppUI;
import com.rae.swift.Rx;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

public class MineEnterpriseFragment extends MineFragment {

    @BindView(R2.id.tv_mobile)
    TextView mMobileView;

    public static MineEnterpriseFragment newInstance() {
        return new MineEnterpriseFragment();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_mine_enterprise;
    }

    /**
     * Left empty so every path in MineFragment that calls onLoginClick does nothing on this
     * screen: the shared login listener and the tip and avatar click bindings.
     */
    @Override
    public void onLoginClick() {
    }

    @Override
    protected void onLoadUserInfo(UserInfo userInfo) {
        super.onLoadUserInfo(userInfo);
        // Runs only when MineFragment.onResume found a session user, so userInfo is not null here;
        // the text is the mobile number as returned by Rx.blockingPhone.
        mMobileView.setText(Rx.blockingPhone(userInfo.getMobile()));
    }

    @Override
    public void onBillClick() {
        // Unlike the base class, there is no login check; the click goes straight to merged
        // orders.
        AppRouter.routeToMergeOrders(getContext());
    }

    @OnClick(R2.id.btn_help_center)
    public void onHelpCenterClick() {
        //todo 帮助中心
        AppUI.toastInCenter(getContext(), "帮助中心");

    }

    @OnClick(R2.id.btn_logout)
    public void onLogoutClick() {
        // Logout runs only from the positive button, after the dialog is dismissed; the cast
        // requires the host activity to be a BasicActivity.
        new DialogBuilder(getContext())
                .setMessage("是否退出登录？")
                .positiveButtonText("退出")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        ((BasicActivity)(getActivity())).logout();
                    }
                })
                .show();
    }

    @OnClick(R2.id.btn_about_me)
    public void onAboutMeClick() {
        AppUI.toastInCenter(getContext(), "关于我们");
    }
}
