/*
 * Connects the img_finish view of a KLineActivity to its onFullScreenClick handler, and on unbind
 * drops both the listener and its references to the activity and view.
 */
package com.bramerel.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KLineActivity_ViewBinding implements Unbinder {
  private KLineActivity target;

  private View view2131689681;

  @UiThread
  public KLineActivity_ViewBinding(KLineActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so the content view
    // must already be set or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLineActivity_ViewBinding(final KLineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_finish, "method 'onFullScreenClick'");
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
