/*
 * Binds the layout of a MinePersonalFragment to its fields and click handlers, on top of the
 * bindings its parent class makes. The constructor looks up each view by id in the source view and
 * stores it in a field of the target. For views that take clicks, it attaches a debounced listener
 * that calls a method on the target. It also keeps its own reference to those views so that unbind
 * can detach the listeners later. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.bramerel.ebec.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MinePersonalFragment_ViewBinding extends MineFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; null afterwards means the bindings are already cleared.
     */
    private MinePersonalFragment target;

    /**
     * These views are kept only so unbind can remove their listeners; the last five are never
     * stored on the fragment.
     */
    private View avatarView;
    private View messageView;
    private View loginTipsView;
    private View mobileView;
    private View rechargeView;
    private View ticketView;
    private View certificationView;
    private View helperView;
    private View withdrawView;

    @UiThread
    public MinePersonalFragment_ViewBinding(final MinePersonalFragment target, View source) {
        // The parent binds its own views first, and the parent's unbind runs last at the end of
        // unbind.
        super(target, source);

        this.target = target;

        // The required lookup fails with an error that names the field if the layout lacks this id
        // or the view has another type, so a layout change breaks the fragment on creation instead
        // of later.
        target.mTvValidAmount = Utils.findRequiredViewAsType(source, R.id.tv_valid_amount, "field 'mTvValidAmount'", TextView.class);
        target.mTvFreezAmount = Utils.findRequiredViewAsType(source, R.id.tv_freez_amount, "field 'mTvFreezAmount'", TextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", TextView.class);

        // One local is reused for each clickable view, so it must be stored in its own field
        // before the next lookup.
        View view;
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onAvatarClicked'");
        target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", RoundedImageView.class);
        avatarView = view;
        // Debouncing swallows rapid repeat taps, so a double tap does not open the same screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onMessageClick'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClick();
            }
        });

        // The login tips text and the mobile text also call onAvatarClicked, so three views share
        // one handler.
        view = Utils.findRequiredView(source, R.id.tv_login_tips, "field 'tvLoginTips' and method 'onAvatarClicked'");
        target.tvLoginTips = Utils.castView(view, R.id.tv_login_tips, "field 'tvLoginTips'", TextView.class);
        loginTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'mMobileView' and method 'onAvatarClicked'");
        target.mMobileView = Utils.castView(view, R.id.tv_mobile, "field 'mMobileView'", TextView.class);
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClicked();
            }
        });

        // These views are only displayed and get no listener, so no field is kept here for them.
        target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceView'", TextView.class);
        target.mTvStatusCertification = Utils.findRequiredViewAsType(source, R.id.tv_status_certification, "field 'mTvStatusCertification'", TextView.class);

        // The button is bound only for its click; the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onRechargeClick'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRechargeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_ticket, "method 'onTicketClick'");
        ticketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTicketClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_certification, "method 'onCertificationClick'");
        certificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCertificationClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelperClick'");
        helperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelperClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onWithdrawClick'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWithdrawClick();
            }
        });
    }

    @Override
    public void unbind() {
        MinePersonalFragment target = this.target;
        // A second unbind ends here with an exception instead of throwing a null pointer error
        // further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a later call is caught by the check
        // above.
        this.target = null;

        target.mTvValidAmount = null;
        target.mTvFreezAmount = null;
        target.btnShare = null;
        target.imgAvatar = null;
        target.message = null;
        target.tvLoginTips = null;
        target.mMobileView = null;
        target.mBalanceView = null;
        target.mTvStatusCertification = null;

        // Removing each listener drops its anonymous callback, which holds the fragment, so the
        // views no longer keep the fragment alive.
        avatarView.setOnClickListener(null);
        avatarView = null;

        messageView.setOnClickListener(null);
        messageView = null;

        loginTipsView.setOnClickListener(null);
        loginTipsView = null;

        mobileView.setOnClickListener(null);
        mobileView = null;

        rechargeView.setOnClickListener(null);
        rechargeView = null;

        ticketView.setOnClickListener(null);
        ticketView = null;

        certificationView.setOnClickListener(null);
        certificationView = null;

        helperView.setOnClickListener(null);
        helperView = null;

        withdrawView.setOnClickListener(null);
        withdrawView = null;

        // The parent is unbound after this class's fields, the reverse of the constructor's order.
        super.unbind();
    }
}
