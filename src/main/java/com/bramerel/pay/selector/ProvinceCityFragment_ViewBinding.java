/*
 * Connects the province-city fragment's pickers, buttons and container to its fields, and its two
 * buttons to onCancle and onDefine. unbind clears all of these again. The cancel and confirm views
 * are each looked up once, then used both as the stored TextView field and as the click target.
 * Each lookup is required, so a missing id fails at bind time with a message naming the field or
 * method.
 */
package com.bramerel.pay.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.pay.R;
import com.rae.widget.ScrollerNumberPicker;

public class ProvinceCityFragment_ViewBinding implements Unbinder {
  private ProvinceCityFragment target;

  private View cancelView;

  private View defineView;

  @UiThread
  public ProvinceCityFragment_ViewBinding(ProvinceCityFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'mTvCancle' and method 'onCancle'");
    // castView checks that the view already found is a TextView, so a single lookup fills the
    // field and also carries the listener.
    target.mTvCancle = Utils.castView(view, R.id.tv_cancle, "field 'mTvCancle'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_define, "field 'mTvDefine' and method 'onDefine'");
    target.mTvDefine = Utils.castView(view, R.id.tv_define, "field 'mTvDefine'", TextView.class);
    defineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefine();
      }
    });
    target.mSnpProvince = Utils.findRequiredViewAsType(source, R.id.snp_province, "field 'mSnpProvince'", ScrollerNumberPicker.class);
    target.mSnpCity = Utils.findRequiredViewAsType(source, R.id.snp_city, "field 'mSnpCity'", ScrollerNumberPicker.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceCityFragment target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancle = null;
    target.mTvDefine = null;
    target.mSnpProvince = null;
    target.mSnpCity = null;
    target.mContainer = null;

    // The listeners are removed so taps after unbind cannot reach a fragment whose fields have
    // been nulled.
    cancelView.setOnClickListener(null);
    cancelView = null;
    defineView.setOnClickListener(null);
    defineView = null;
  }
}
