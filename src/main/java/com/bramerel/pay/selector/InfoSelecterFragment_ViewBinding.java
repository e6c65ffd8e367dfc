/*
 * Connects the selector fragment's picker and container to its fields, and its two buttons to
 * onCancle and onDefine. unbind undoes all of this. Each lookup is required, so a layout that
 * lacks one of these ids fails at bind time with a message naming the field or method. Taps pass
 * through debouncing listeners, which drop rapid repeat clicks.
 */
package com.bramerel.pay.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.pay.R;
import com.rae.widget.ScrollerNumberPicker;

public class InfoSelecterFragment_ViewBinding implements Unbinder {
  private InfoSelecterFragment target;

  private View cancelView;

  private View defineView;

  @UiThread
  public InfoSelecterFragment_ViewBinding(InfoSelecterFragment target, View source) {
    this.target = target;

    View view;
    target.mPicker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'mPicker'", ScrollerNumberPicker.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onCancle'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_define, "method 'onDefine'");
    defineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSelecterFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicker = null;
    target.mContainer = null;

    // Detaching the listeners stops later taps from calling into a fragment whose fields are now
    // null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    defineView.setOnClickListener(null);
    defineView = null;
  }
}
