/*
 * Drives the account tab: it shows either a logged-in panel (avatar, name, balance, verification
 * and message status) or a logged-out panel, and routes the menu buttons to other screens, sending
 * logged-out users to login for most of them. The balance is fetched directly through IUserApi
 * under the tag mTag. User info, the new-message check and withdrawals are handed to the injected
 * MineContract.Presenter, and the MineContract.View methods here put results on screen. The
 * session is read from SessionManager at each step, and user, userId and accessToken cache it for
 * the certification button and the message check. Data is refreshed on resume, on becoming visible
 * and on LoginEvent, and tagged requests are disposed when the view or the fragment is destroyed.
 */
package com.bramerel.ebec.user.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.InoutFundParam;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.InoutFundParamProvider;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.dialog.PayInputPwdDialog;
import com.bramerel.widget.dialog.ShareDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the click listener for the close icon of the QR dialog, through onClick.
 */
public class NewMineFragment extends BasicFragment implements MineContract.View, View.OnClickListener {

    @BindView(R2.id.tv_balance)
    TextView mBalanceView;
    @BindView(R2.id.img_avatar)
    RoundedImageView imgAvatar;
    @BindView(R2.id.tv_login_tips)
    TextView tvLoginTips;
    @BindView(R2.id.tv_balance_title)
    TextView tvBalanceTitle;
    @BindView(R2.id.tv_mobile)
    TextView tvMobile;
    @BindView(R2.id.info_login)
    LinearLayout infoLogin;
    @BindView(R2.id.img_avatar_nologin)
    ImageView imgAvatarNologin;
    @BindView(R2.id.info_nologin)
    RelativeLayout infoNologin;
    @BindView(R2.id.message)
    ImageView message;
    @BindView(R2.id.btn_share)
    TextView btnShare;
    /**
     * Set in onCreateView and released in onDestroyView, so one binding exists per created view.
     */
    Unbinder unbinder;
    @BindView(R2.id.tv_status_certification)
    TextView mTvStatusCertification;
    private MineContract.Presenter mPresenter;
    private IUserApi mUserApi;
    /**
     * Groups every balance request so that RxObservable.dispose can cancel them together.
     */
    private String mTag = "mine";
    /**
     * Holds the most recently built QR dialog, the one the close icon dismisses.
     */
    private Dialog qrDialog;
    private UserInfo user;
    private String userId;
    private String accessToken;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_mine_new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind builds NewMineFragment_ViewBinding, which fills the @BindView fields
        // and wires the @OnClick methods; no view field may be used before this line.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, all bound view fields are null, so the balance
        // requests still running are disposed; onResume asks again.
        RxObservable.dispose(mTag);
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole fragment lifetime and is removed in onDestroy, so
        // LoginEvent can arrive while no view exists.
        EventBus.getDefault().register(this);
        mUserApi = ApiFactory.getInstance().getUserApi();
        mPresenter = inject(MineContract.Presenter.class);
        // The cached fields are filled only if the session is logged in when the fragment is
        // created. Otherwise user stays null until the view is bound while logged in or
        // onUpdateUserInfo runs, which is why onCertificationClicked checks for null.
        if (this.isLogin()) {
            user = SessionManager.getDefault().getUser();
            TokenInfo userToken = SessionManager.getDefault().getUserToken();
            // Concatenation turns the numeric id into the string form that getIfHasNewMsg takes.
            userId = user.getUserId() + "";
            accessToken = userToken.getAccessToken();
        }
    }

    @Override
    protected void onBindView(View rootView) {
        super.onBindView(rootView);
        // When logged in, this also starts the balance and user-info requests.
        updateLoginStatusView();
        if (this.isLogin()) {
            user = SessionManager.getDefault().getUser();
            // The avatar is loaded only when a picture is set; otherwise the layout's own image
            // stays.
            if (user.getUserPic() != null) {
                Glide.with(this.getContext()).load(user.getUserPic()).into(imgAvatar);
            }
            tvLoginTips.setText(user.getUserName());
        }
    }

    @OnClick({R2.id.img_avatar_nologin, R2.id.tv_login_tips_nologin})
    public void onNoLoginClicked(View view) {
        AppRouter.routeToLogin(getActivity());
    }

    private void updateInfo() {
        if (SessionManager.getDefault().isLogin()) {
            // RxObservable.create registers the call under mTag, which is what lets dispose(mTag)
            // cancel it later.
            RxObservable.create(mUserApi.getBalanceInfo(), mTag).subscribe(new ApiDefaultObserver<BalanceInfo>() {
                @Override
                protected void onError(String message) {
                    // After the failure text is shown, the session is ended through the host
                    // activity, so the host must be a BasicActivity or the cast fails.
                    mBalanceView.setText("余额获取失败");
                    ((BasicActivity) getActivity()).logout();
                }

                @Override
                protected void accept(BalanceInfo balanceInfo) {
                    mBalanceView.setText(Rx.formatPrice(balanceInfo.getBalance()));
                }
            });

            // The presenter's result is shown through onUpdateUserInfo, which refreshes the cached
            // user fields.
            mPresenter.updateUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfo();
        updateLoginStatusView();
        // Any arguments bundle works as a one-shot request to open the share dialog by clicking
        // btnShare. Clearing it afterwards keeps later resumes from opening it again.
        if (getArguments() != null) {
            btnShare.performClick();
            setArguments(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (SessionManager.getDefault().isLogin()) {
            // The pager can call this before onCreate, when mPresenter is still null. userId and
            // accessToken are null until onCreate or onUpdateUserInfo has run while logged in.
            if (isVisibleToUser && mPresenter != null) {
                mPresenter.getIfHasNewMsg(userId, accessToken);
            }
            // The balance callbacks use the activity and bound views, so they are only started
            // while the fragment is attached.
            if (isVisibleToUser && this.isAdded()) {
                updateInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Requests tagged with mTag are disposed here too (a balance request may follow the last
        // onDestroyView) so their callbacks no longer reach this fragment.
        EventBus.getDefault().unregister(this);
        RxObservable.dispose(mTag);
        // The presenter is destroyed after the tagged requests are cancelled.
        mPresenter.destroy();
        super.onDestroy();
    }


    @Override
    public void onCheckFundSuccess(final String password, PayModeInfo payModeInfo) {
        // With no pay mode, the user gets a failure message and nothing is routed.
        if (payModeInfo == null) {
            AppUI.failed(getContext(), "服务器正忙，请稍后重试");
            return;
        }
        // The shared parameter object from InoutFundParamProvider gets the pay URL and password.
        // The password is also passed to the withdraw route on its own.
        InoutFundParam data = InoutFundParamProvider.get();
        data.setUrl(payModeInfo.getPayUrl());
        data.setFundPassword(password);
        AppRouter.routeToWithdraw(getContext(), password, data);
    }

    @Override
    public void onCheckFundFailed(final String message, boolean isLocked) {
        // The forgot-password button is always offered.
        DialogBuilder dlg = new DialogBuilder(getContext())
                .setMessage(message)
                .positiveButtonText("忘记密码")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        AppRouter.routeToResPayPwd(((Activity) getContext()));
                    }
                });

        // A locked account gets no retry button, only the forgot-password route.
        if (!isLocked) {
            dlg.negativeButtonText("重新输入")
                    .negativeButtonClickListener(new IAppDialogClickListener() {
                        @Override
                        public void onClick(IAppDialog dialog, int which) {
                            dialog.dismiss();
                            // Retry opens a new password dialog, which sends the password through
                            // mPresenter.withdraw again.
                            showCheckPayDialog();
                        }
                    });
        }
        dlg.show();
    }

    @Override
    public void onNotEnoughWithDraw(String tips) {
        AppUI.failed(getContext(), tips);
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
    public void onUpdateUserInfo(UserInfo userInfo) {
        // Nothing is shown while the view is destroyed; onResume asks again. A null userInfo is
        // shown as not verified.
        if (getView() == null) {
            return;
        }
        // The verified text is shown only for a non-null userInfo that passes real-name
        // verification.
        if (userInfo != null && userInfo.isPassRealNameVerify()) {
            mTvStatusCertification.setText(R.string.realname_hasverify);
        } else {
            mTvStatusCertification.setText(R.string.realname_notyet);
        }
        // A null userInfo leaves the cache, avatar and name unchanged.
        if (userInfo == null) {
            return;
        }
        // The cached id and token come from the session, not from userInfo, while the avatar and
        // name come from userInfo.
        user = SessionManager.getDefault().getUser();
        TokenInfo userToken = SessionManager.getDefault().getUserToken();
        userId = user.getUserId() + "";
        accessToken = userToken.getAccessToken();
        Glide.with(getContext()).load(userInfo.getUserPic()).into(imgAvatar);
        tvLoginTips.setText(userInfo.getUserName());
    }

    @Override
    public void onSetMsgStatus(String status) {
        if (getView() == null) {
            return;
        }
        // Only the exact string "0" gives the plain icon; any other value, null included, gives
        // the red one.
        if ("0".equals(status)) {
            message.setImageResource(R.drawable.xiaoxi);
        } else {
            message.setImageResource(R.drawable.xiaoxihong);
        }
    }

    /**
     * Each call builds a new password dialog. The entered text goes to the presenter and the
     * dialog closes, and onDismiss does nothing.
     */
    private void showCheckPayDialog() {
        PayInputPwdDialog inputPwdDialog = new PayInputPwdDialog();
        inputPwdDialog.setOnPayFinishListener(new PayInputPwdDialog.OnPayFinishListener() {
            @Override
            public void onPayFinish(CharSequence content, DialogFragment dialog) {
                String password = content.toString();
                mPresenter.withdraw(password);
                dialog.dismiss();
            }

            @Override
            public void onDismiss() {

            }
        });
        inputPwdDialog.show(getFragmentManager(), "pay");
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Without a view the panels are set when it is next bound (onBindView).
        if (getView() != null) {
            updateLoginStatusView();
        }
    }

    /**
     * isLogin is checked on every call, so exactly one of the two panels is visible.
     */
    public void updateLoginStatusView() {
        infoLogin.setVisibility(this.isLogin() ? View.VISIBLE : View.GONE);
        infoNologin.setVisibility(!this.isLogin() ? View.VISIBLE : View.GONE);
        if (this.isLogin()) {
            updateInfo();
        }

    }


    @OnClick(R2.id.btn_bill)
    public void onBillClicked() {
        if (this.isLogin()) {
            AppRouter.routeToBill(getContext());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R2.id.btn_ticket)
    public void onTicketClicked() {
        if (this.isLogin()) {
            AppRouter.routeToTicket(getContext());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R2.id.btn_certification)
    public void onCertificationClicked() {
        // This reads the cached user, not the session, so it can lag behind the session until
        // onUpdateUserInfo runs.
        if (user == null) {
            AppUI.failed(getContext(), "用户信息还没有准备好，请稍后再试。");
        } else {
            // A real-name flag of 0 starts verification; any other value opens the status screen
            // with both extra arguments null.
            if (user.getIsRealName() == 0) {
                AppRouter.routeToNameAuth(getContext());
            } else {
                AppRouter.routeToNameAuthStatus(getContext(), null, null);
            }
        }
    }

    @OnClick(R2.id.btn_address)
    public void onAddressClicked() {
        if (this.isLogin()) {
            AppRouter.routeToOrderAddress(getActivity());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R2.id.btn_myQR)
    public void onMyQRClicked() {
        if (!this.isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            // Each click builds a fresh dialog and replaces qrDialog. requestFeature has to come
            // before setContentView, or Android throws.
            qrDialog = new Dialog(getContext());
            qrDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            qrDialog.setContentView(R.layout.dialog_qr);
            ImageView ivClose = (ImageView) qrDialog.findViewById(R.id.iv_close);
            ImageView ivQR = (ImageView) qrDialog.findViewById(R.id.iv_QR);

            UserInfo userInfo = SessionManager.getDefault().getUser();
            // The QR image encodes an invite link whose invitation code is the numeric user id. It
            // is drawn at size 500 with the app logo bitmap.
            int userId = userInfo.getUserId();
            String url = "https://invite.example/share/index.html?invitationCode=" + userId + "&exchange=CB_GUOXIANG&memberChannel=999";
            ivQR.setImageBitmap(QRCode.createQRCodeWithLogo(url, 500, RoundedDrawable.drawableToBitmap(getResources().getDrawable(R.drawable.ic_logo))));
            // The close icon is handled by this fragment's onClick, not by an inline listener.
            ivClose.setOnClickListener(this);

            // Touching outside does not close the dialog, so the close icon is the way out.
            qrDialog.setCanceledOnTouchOutside(false);
            qrDialog.show();

        }
    }

    @OnClick(R2.id.btn_share)
    public void onShareClicked() {

        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            // Both share callbacks close the dialog; a failure also shows its message.
            ShareDialog dlg = new ShareDialog(getContext());
            dlg.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                @Override
                public void onShare(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onShareFailed(Dialog dialog, String message) {
                    dialog.dismiss();
                    AppUI.failed(getContext(), message);
                }
            });

            TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
            String userToken = tokenInfo.getAccessToken();
            UserInfo userInfo = SessionManager.getDefault().getUser();
            int userId = userInfo.getUserId();
            String url = "https://invite.example/share/index.html?invitationCode=" + userId + "&exchange=CB_GUOXIANG&memberChannel=999";

            // The shared web link is built the same way as the QR link in onMyQRClicked.
            dlg.setShareWeb(url, getString(R.string.share_title), getString(R.string.share_content), null);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
            // The invitation code shown in the dialog comes from the session user's invitation
            // code, not from the user id used in the link.
            dlg.setInvitationCode(userInfo.getInvitationCode());
            dlg.show();
        }
    }

    @OnClick(R2.id.btn_help)
    public void onHelpClicked() {
        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToSetting(getContext());
        }
    }

    @OnClick(R2.id.btn_setting)
    public void onSettingClicked() {
        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToSetting(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the QR close icon is handled here. qrDialog is always set before this listener is
        // registered.
        if (v.getId() == R.id.iv_close) {
            qrDialog.dismiss();
        }
    }

    @OnClick({R2.id.img_avatar, R2.id.tv_login_tips, R2.id.tv_mobile})
    public void onViewClicked(View view) {
        // No login check here, so these views open UserInfoActivity for any session.
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }
}
