/*
 * Personal mine screen that acts as the MineContract view. It gets a presenter through inject,
 * asks it for message status and user info, and renders the answers in the View callbacks. The
 * balance is fetched directly from the user API under the mine tag, and that tag is disposed when
 * the view or the fragment is destroyed. Withdrawal runs as a chain: make sure a fund password is
 * set, collect it in a dialog, let the presenter check it, then either route to the withdraw page
 * or offer the retry and forgot-password options.
 */
package com.bramerel.ebec.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.InoutFundParam;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.InoutFundParamProvider;
import com.bramerel.module.RechargeHelper;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.dialog.PayInputPwdDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

@Route(path = "/user/minefragment")
public class MinePersonalFragment extends MineFragment implements MineContract.View {
    /**
     * Set in onCreate and used by updateInfo for the balance request.
     */
    IUserApi mUserApi;
    @BindView(R2.id.tv_mobile)
    TextView mMobileView;
    @BindView(R2.id.tv_balance)
    TextView mBalanceView;
    @BindView(R2.id.img_avatar)
    RoundedImageView imgAvatar;
    @BindView(R2.id.tv_tip_login)
    TextView tvLoginTips;
    @BindView(R2.id.message)
    ImageView message;
    @BindView(R2.id.btn_share)
    TextView btnShare;
    @BindView(R2.id.tv_freezAmount)
    TextView mTvFreezAmount;
    @BindView(R2.id.tv_validAmount)
    TextView mTvValidAmount;
    @BindView(R2.id.tv_status_certification)
    TextView mTvStatusCertification;
    /**
     * Tag that groups this fragment's requests so onDestroyView and onDestroy can dispose them
     * together.
     */
    private String mTag = "mine";

    /**
     * Injected in onCreate and destroyed in onDestroy. setUserVisibleHint can run before onCreate,
     * which is why it checks this for null.
     */
    private MineContract.Presenter mPresenter;
    Unbinder unbinder;
    /**
     * userId, accessToken and user are captured once from the session in onCreate and are not
     * refreshed afterwards.
     */
    private String userId;

    private String accessToken;
    private UserInfo user;

    public static MinePersonalFragment newInstance() {
        return new MinePersonalFragment();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_mine_personal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserApi = ApiFactory.getInstance().getUserApi();
        mPresenter = inject(MineContract.Presenter.class);
        // Both the token and the user are dereferenced here, so this fragment must be created with
        // a logged-in session.
        TokenInfo info = SessionManager.getDefault().getUserToken();
        user = SessionManager.getDefault().getUser();
        accessToken = info.getAccessToken();
        // Stored as text because getIfHasNewMsg takes a String; for example, user id 42 becomes
        // "42".
        userId = user.getUserId() + "";
    }

    @Override
    protected void onBindView(View rootView) {
        super.onBindView(rootView);
        // The avatar loads only when a picture URL is set. The name comes from the onCreate
        // snapshot until onUpdateUserInfo replaces it.
        if (user.getUserPic() != null) {
            Glide.with(getContext()).load(user.getUserPic()).into(imgAvatar);
        }
        tvLoginTips.setText(user.getUserName());
    }

    @Override
    public void onLoginClick() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfo();
        Bundle bundle = getArguments();
        // Arguments act as a one-shot request to open sharing. Any bundle triggers a share click,
        // and clearing the arguments stops later resumes from repeating it.
        if(bundle != null){
            btnShare.performClick();
            setArguments(null);
        }
    }

    private void updateInfo() {
        // Without a session, neither the balance call nor the presenter's user-info refresh is
        // made.
        if (SessionManager.getDefault().isLogin()) {
            RxObservable.create(mUserApi.getBalanceInfo(), mTag)
                    .subscribe(new ApiDefaultObserver<BalanceInfo>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // A failed balance fetch shows a failure text and then logs out
                            // through the host activity, which must be a BasicActivity.
                            mBalanceView.setText("余额获取失败");
                            ((BasicActivity) getActivity()).logout();
                        }

                        @Override
                        protected void accept(BalanceInfo info) {
                            // The balance is shown in the format returned by Rx.formatPrice.
                            mBalanceView.setText(Rx.formatPrice(info.getBalance()));

                        }
                    })
            ;
            mPresenter.updateUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter may not exist yet, because this callback can arrive before onCreate.
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.getIfHasNewMsg(userId, accessToken);
        }
        // isAdded keeps updateInfo from touching views and the activity while the fragment is
        // detached.
        if (isVisibleToUser && isAdded()) {
            updateInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests under the tag are disposed before the presenter is torn down.
        RxObservable.dispose(mTag);
        mPresenter.destroy();
        super.onDestroy();
    }

    @OnClick(R2.id.btn_recharge)
    public void onRechargeClick() {
        RechargeHelper.toRecharge(getActivity(), this);
    }

    @OnClick(R2.id.btn_tickets)
    public void onTicketClick() {
        AppRouter.routeToTicket(getContext());
    }

    @OnClick(R2.id.btn_certification)
    public void onCertificationClick() {
        // mUserInfo is filled by MineFragment.onResume; before that, or with no session user, a
        // toast asks the user to retry.
        if (mUserInfo == null) {
            AppUI.failed(getContext(), "用户信息还没有准备好，请稍后再试。");
        } else {
            // A value of 0 routes to name authentication, and any other value routes to the status
            // page.
            if (mUserInfo.getIsRealName() == 0) {
                AppRouter.routeToNameAuth(getContext());
            } else {
                AppRouter.routeToNameAuthStatus(getContext(), null, null);
            }
        }
    }

    @OnClick(R2.id.btn_helper)
    public void onHelperClick() {
        AppRouter.routeToWeb(getContext(), "帮助中心", "https://invite.example/adgox/help/index.html");
    }

    @Override
    protected void onLoadUserInfo(UserInfo userInfo) {
        super.onLoadUserInfo(userInfo);
        mMobileView.setText(Rx.blockingPhone(userInfo.getMobile()));
        tvLoginTips.setText(userInfo.getUserName());
    }

    @OnClick(R2.id.btn_withdraw)
    public void onWithdrawClick() {
        // The user is read from the session at click time, not from the onCreate snapshot, so a
        // fund password set meanwhile counts.
        UserInfo userInfo = SessionManager.getDefault().getUser();
        if (userInfo == null) {
            AppRouter.routeToLogin(getActivity());
        } else if (!userInfo.hasSetFundPwd()) {
            // 没设置交易密码，跳转到设置密码界面
            AppRouter.routeToSetPayPwd((Activity) getContext());
        } else {
            showCheckPayDialog();
        }
    }

    @OnClick(R2.id.message)
    public void onMessageClick() {
        UserInfo userInfo = SessionManager.getDefault().getUser();
        if (userInfo == null) {
            AppRouter.routeToLogin(getActivity());
        } else {
            // The plain icon is restored when the message list is opened.
            message.setImageResource(R.drawable.xiaoxi);
            AppRouter.routeToMessage(getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying code 1001 reopens the password dialog, whatever the request code.
        if (resultCode == 1001) {
            showCheckPayDialog();
        }
    }

    private void showCheckPayDialog() {
        PayInputPwdDialog dialog = new PayInputPwdDialog();
        dialog.setOnPayFinishListener(new PayInputPwdDialog.OnPayFinishListener() {

            @Override
            public void onPayFinish(CharSequence password, DialogFragment dialog) {
                // The password goes to the presenter, and its result comes back through callbacks
                // such as onCheckFundSuccess or onCheckFundFailed.
                mPresenter.withdraw(password.toString());
                dialog.dismiss();
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show(getFragmentManager(), "pay");
    }

    @Override
    public void onCheckFundSuccess(String password, PayModeInfo info) {
        // A null pay mode shows a busy-server message instead of routing.
        if (info == null) {
            AppUI.failed(getContext(), "服务器正忙，请稍后重试");
        } else {
            // The parameter object from InoutFundParamProvider carries the pay URL and the
            // password on to the withdraw route.
            InoutFundParam param = InoutFundParamProvider.get();
            param.setUrl(info.getPayUrl());
            param.setFundPassword(password);
            AppRouter.routeToWithdraw(getContext(), password, param);
        }
    }

    @Override
    public void onCheckFundFailed(String msg, boolean lock) {
        DialogBuilder builder = new DialogBuilder(getContext())
                .setMessage(msg)
                .positiveButtonText("忘记密码")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        AppRouter.routeToResPayPwd((Activity) getContext());
                    }
                });

        // A locked password offers only forgot-password. Otherwise a retry button reopens the
        // password dialog.
        if (!lock) {
            builder.negativeButtonText("重新输入")
                    .negativeButtonClickListener(new IAppDialogClickListener() {
                        @Override
                        public void onClick(IAppDialog dialog, int which) {
                            dialog.dismiss();
                            showCheckPayDialog();
                        }
                    });
        }

        builder.show();
    }

    @Override
    public void onNotEnoughWithDraw(String msg) {
        AppUI.failed(getContext(), msg);
    }

    @Override
    public void showLoading() {
        AppUI.loading(getContext());
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    @Override
    public void onUpdateUserInfo(UserInfo info) {
        // Nothing is shown while the view is destroyed; onResume asks again.
        if (getView() == null) {
            return;
        }
        // A null info also shows the not-verified text, and the avatar and name change only for
        // non-null info.
        if (info == null || !info.isPassRealNameVerify()) {
            mTvStatusCertification.setText(R.string.realname_notyet);
        } else {
            mTvStatusCertification.setText(R.string.realname_hasverify);
        }
        if (info != null) {
            Glide.with(getContext()).load(info.getUserPic()).into(imgAvatar);
            tvLoginTips.setText(info.getUserName());
        }
    }

    @Override
    public void onSetMsgStatus(String status) {
        // Returns early for the same reason as onUpdateUserInfo.
        if (getView() == null) {
            return;
        }
        // Status "0" shows the plain icon; any other value, null included, shows the other icon.
        if ("0".equals(status)) {
            message.setImageResource(R.drawable.xiaoxi);
        } else {
            message.setImageResource(R.drawable.xiaoxihong);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The balance request must not reach the unbound views; onResume asks again.
        RxObservable.dispose(mTag);
        unbinder.unbind();
    }

    /**
     * These ids are also bound to MineFragment's login handler, which this class leaves empty.
     */
    @OnClick({R2.id.img_avatar, R2.id.tv_tip_login, R2.id.tv_mobile})
    public void onAvatarClicked() {
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }
}
