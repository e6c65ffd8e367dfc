/*
 * Connects NewMineFragment to its inflated layout for ButterKnife. The constructor finds each
 * bound view under the root view, stores it in the fragment's field and attaches click listeners
 * that call the fragment's @OnClick methods. unbind reverses all of this. Each clickable view is
 * also kept in a field here so that unbind can detach its listener. The fragment creates one
 * instance in each onCreateView and calls unbind once in onDestroyView; a second call on the same
 * instance throws.
 */
package com.bramerel.ebec.user.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Returned by ButterKnife.bind and stored as the fragment's unbinder.
 */
public class NewMineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; null marks the bindings as cleared.
   */
  private NewMineFragment target;

  /**
   * These are kept only so unbind can remove each click listener.
   */
  private View imgAvatarView;
  private View tvLoginTipsView;
  private View tvMobileView;
  private View imgAvatarNologinView;
  private View btnShareView;
  private View tvLoginTipsNologinView;
  private View btnBillView;
  private View btnTicketView;
  private View btnCertificationView;
  private View btnAddressView;
  private View btnMyQRView;
  private View btnHelpView;
  private View btnSettingView;

  @UiThread
  public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the given description when the id is
    // missing from the layout, and castView throws when the view has another type.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", RoundedImageView.class);
    imgAvatarView = view;
    // All DebouncingOnClickListener instances share one enabled flag. After a click, further
    // clicks on any debounced view are ignored until a posted task re-enables them, and that also
    // applies to btnShare.performClick in the fragment's onResume.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only and get no listener.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_tips, "field 'tvLoginTips' and method 'onViewClicked'");
    target.tvLoginTips = Utils.castView(view, R.id.tv_login_tips, "field 'tvLoginTips'", TextView.class);
    tvLoginTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile' and method 'onViewClicked'");
    target.tvMobile = Utils.castView(view, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    tvMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'tvBalanceTitle'", TextView.class);
    target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceView'", TextView.class);
    target.infoLogin = Utils.findRequiredViewAsType(source, R.id.info_login, "field 'infoLogin'", LinearLayout.class);
    // Both logged-out views lead to onNoLoginClicked; the text one has no fragment field.
    view = Utils.findRequiredView(source, R.id.img_avatar_nologin, "field 'imgAvatarNologin' and method 'onNoLoginClicked'");
    target.imgAvatarNologin = Utils.castView(view, R.id.img_avatar_nologin, "field 'imgAvatarNologin'", ImageView.class);
    imgAvatarNologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoLoginClicked(p0);
      }
    });
    target.infoNologin = Utils.findRequiredViewAsType(source, R.id.info_nologin, "field 'infoNologin'", RelativeLayout.class);
    // btnShare is both a field and a click target, so the fragment can trigger sharing with
    // performClick.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    target.mTvStatusCertification = Utils.findRequiredViewAsType(source, R.id.tv_status_certification, "field 'mTvStatusCertification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_tips_nologin, "method 'onNoLoginClicked'");
    tvLoginTipsNologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoLoginClicked(p0);
      }
    });
    // From here on the buttons have no fragment field; the view is kept here only so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.btn_bill, "method 'onBillClicked'");
    btnBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket, "method 'onTicketClicked'");
    btnTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTicketClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_certification, "method 'onCertificationClicked'");
    btnCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCertificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onAddressClicked'");
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myQR, "method 'onMyQRClicked'");
    btnMyQRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyQRClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClicked'");
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onSettingClicked'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMineFragment target = this.target;
    // A second unbind on the same instance fails here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null until the next bind, so fragment code that
    // runs late must check getView() first.
    target.imgAvatar = null;
    target.message = null;
    target.tvLoginTips = null;
    target.tvMobile = null;
    target.tvBalanceTitle = null;
    target.mBalanceView = null;
    target.infoLogin = null;
    target.imgAvatarNologin = null;
    target.infoNologin = null;
    target.btnShare = null;
    target.mTvStatusCertification = null;

    // Removing the listeners drops the views' references to the fragment through their click
    // handlers.
    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
    tvLoginTipsView.setOnClickListener(null);
    tvLoginTipsView = null;
    tvMobileView.setOnClickListener(null);
    tvMobileView = null;
    imgAvatarNologinView.setOnClickListener(null);
    imgAvatarNologinView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    tvLoginTipsNologinView.setOnClickListener(null);
    tvLoginTipsNologinView = null;
    btnBillView.setOnClickListener(null);
    btnBillView = null;
    btnTicketView.setOnClickListener(null);
    btnTicketView = null;
    btnCertificationView.setOnClickListener(null);
    btnCertificationView = null;
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    btnMyQRView.setOnClickListener(null);
    btnMyQRView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
