package com.bramerel.ebec.home.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;

/**
 * Butter Knife binder for ShipmentInfoFragment. The constructor looks up each annotated view in
 * the inflated source and stores it in the fragment's fields. It also wires the close view to
 * onViewClicked. unbind undoes all of this, and it may run only once per binding.
 */
public class ShipmentInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private ShipmentInfoFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View tvCloseView;

  @UiThread
  public ShipmentInfoFragment_ViewBinding(final ShipmentInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // type; the quoted text names the field in that error.
    target.mTvShipTitle = Utils.findRequiredViewAsType(source, R.id.tv_ship_title, "field 'mTvShipTitle'", TextView.class);
    target.mTvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'mTvSender'", TextView.class);
    target.mTvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'mTvReceiver'", TextView.class);
    target.mTvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'mTvNotification'", TextView.class);
    target.mTvShipName = Utils.findRequiredViewAsType(source, R.id.tv_ship_name, "field 'mTvShipName'", TextView.class);
    target.mTvReceivePlace = Utils.findRequiredViewAsType(source, R.id.tv_receive_place, "field 'mTvReceivePlace'", TextView.class);
    target.mTvPortOfLoading = Utils.findRequiredViewAsType(source, R.id.tv_port_of_loading, "field 'mTvPortOfLoading'", TextView.class);
    target.mTvPortOfDischarge = Utils.findRequiredViewAsType(source, R.id.tv_port_of_discharge, "field 'mTvPortOfDischarge'", TextView.class);
    target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
    target.mTvTransportTarget = Utils.findRequiredViewAsType(source, R.id.tv_transport_target, "field 'mTvTransportTarget'", TextView.class);
    target.mTvTransportTime = Utils.findRequiredViewAsType(source, R.id.tv_transport_time, "field 'mTvTransportTime'", TextView.class);
    target.mTvTransportTargetWay = Utils.findRequiredViewAsType(source, R.id.tv_transport_target_way, "field 'mTvTransportTargetWay'", TextView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    // The close view is required as well, and the text names the method it feeds.
    View view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    tvCloseView = view;
    // Butter Knife's debouncing listener ignores further clicks that arrive in the same frame as a
    // handled one, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipmentInfoFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the fragment even
    // while the fields below are cleared.
    this.target = null;

    target.mTvShipTitle = null;
    target.mTvSender = null;
    target.mTvReceiver = null;
    target.mTvNotification = null;
    target.mTvShipName = null;
    target.mTvReceivePlace = null;
    target.mTvPortOfLoading = null;
    target.mTvPortOfDischarge = null;
    target.mTvTarget = null;
    target.mTvTransportTarget = null;
    target.mTvTransportTime = null;
    target.mTvTransportTargetWay = null;
    target.mScrollview = null;
    target.mLayoutContainer = null;

    // Removing the listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
