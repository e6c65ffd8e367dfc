/*
 * Base mine screen fragment. On every resume it reads the current user from SessionManager into
 * mUserInfo and passes it to the onLoadUserInfo hook, which subclasses fill in. ButterKnife binds
 * the click handlers in onCreateView and unbinds them in onDestroyView. Each handler checks the
 * session login state and routes either to login or to its feature: bill, address, settings, a
 * share dialog with an invite link, or a dialog that shows that link as a QR code.
 */
package com.bramerel.ebec.user.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.dialog.ShareDialog;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.rae.swift.session.SessionManager;

public class MineFragment extends BasicFragment implements View.OnClickListener {
    /**
     * Overwritten on each onResume with whatever the session holds, which may be null; subclasses
     * read it later.
     */
    protected UserInfo mUserInfo;
    /**
     * Shared by the ticket and real-name buttons so both defer to onLoginClick, which subclasses
     * may override.
     */
    private View.OnClickListener mLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLoginClick();
        }
    };
    /**
     * Set only when the QR dialog is opened; onClick dismisses it through this field.
     */
    private Dialog qrDialog;
    Unbinder unbinder;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_mine;
    }

    @Override
    protected void onBindView(View rootView) {
        super.onBindView(rootView);
        View btnTicket = rootView.findViewById(R.id.btn_my_tickets);
        View btnRealName = rootView.findViewById(R.id.btn_realname);
        // Both buttons are wired only if the layout holds both, so layouts that lack either skip
        // this.
        if (btnTicket != null && btnRealName != null) {
            btnTicket.setOnClickListener(mLoginListener);
            btnRealName.setOnClickListener(mLoginListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout made elsewhere shows up when the user
        // returns.
        mUserInfo = SessionManager.getDefault().getUser();
        if (mUserInfo != null) {
            onLoadUserInfo(mUserInfo);
        }
    }

    @Override
    public boolean isLogin() {
        return SessionManager.getDefault().isLogin();
    }

    protected void onLoadUserInfo(UserInfo userInfo) {
        // do nothing
    }

    /**
     * MinePersonalFragment and MineEnterpriseFragment override this with an empty body.
     */
    @OnClick({R2.id.tv_tip_login, R2.id.img_avatar})
    public void onLoginClick() {
        AppRouter.routeToLogin(getActivity());
    }

    @OnClick(R2.id.btn_bill)
    public void onBillClick() {
        if (isLogin()) {
            AppRouter.routeToBill(getContext());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R2.id.btn_address)
    public void onAddressClick() {
        if (isLogin()) {
            AppRouter.routeToOrderAddress(getActivity());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R2.id.btn_setting)
    public void onSettingClick() {
        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToSetting(getContext());
        }
    }

    @OnClick(R2.id.btn_share)
    public void onShareClick() {
        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                @Override
                public void onShare(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onShareFailed(Dialog dialog, String msg) {
                    dialog.dismiss();
                    AppUI.failed(getContext(), msg);
                }

            });
            TokenInfo info = SessionManager.getDefault().getUserToken();
            String accessToken = info.getAccessToken();
            UserInfo user = SessionManager.getDefault().getUser();
            int userid = user.getUserId();
            // The invite link puts the numeric user id in invitationCode; onMyQRClicked builds the
            // same link for its QR image.
            String url = "https://invite.example/adgox/ddtj/index.html?invitationCode="
                    + userid + "&exchange=CB_GUOXIANG&memberChannel=999";
            shareDialog.setShareWeb(url, getString(R.string.share_title), getString(R.string.share_content), null);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140.0f, getResources().getDisplayMetrics());
            // The invitation code comes from mUserInfo, the user cached by onResume.
            shareDialog.setInvitationCode(mUserInfo.getInvitationCode());
            shareDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is tied to this view, and onDestroyView releases it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the fragment's references to the destroyed views.
        unbinder.unbind();
    }

    @OnClick(R2.id.btn_myQR)
    public void onMyQRClicked() {
        if (!isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            qrDialog = new Dialog(getContext());
            // requestFeature must come before setContentView, otherwise the window throws.
            qrDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            qrDialog.setContentView(R.layout.dialog_qr);

            ImageView iv_close = (ImageView) qrDialog.findViewById(R.id.iv_close);
            ImageView iv_QR = (ImageView) qrDialog.findViewById(R.id.iv_QR);
            UserInfo user = SessionManager.getDefault().getUser();
            int userid = user.getUserId();
            String url = "https://invite.example/adgox/ddtj/index.html?invitationCode="
                    + userid + "&exchange=CB_GUOXIANG&memberChannel=999";
            // The QR bitmap encodes the invite link, with the app logo drawable turned into a
            // bitmap and passed along.
            iv_QR.setImageBitmap(QRCode.createQRCodeWithLogo(url, 500, RoundedDrawable.drawableToBitmap(getResources().getDrawable(R.drawable.ic_logo))));

            iv_close.setOnClickListener(this);
            // Outside touches do not cancel the dialog, so the close icon handled in onClick is
            // its exit on screen.
            qrDialog.setCanceledOnTouchOutside(false);

            qrDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the QR dialog's close icon registers this fragment as its listener.
        if (v.getId() == R.id.iv_close) {
            qrDialog.dismiss();
        }
    }
}
