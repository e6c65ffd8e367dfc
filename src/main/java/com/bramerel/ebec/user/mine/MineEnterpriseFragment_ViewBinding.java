/*
 * Binds MineEnterpriseFragment's mobile text view and its three button clicks on top of the
 * bindings made by MineFragment_ViewBinding, then undoes them in unbind. Each button view is kept
 * in a field so unbind can remove its listener. The listeners are DebouncingOnClickListener
 * instances that forward to the fragment's handlers.
 */
package com.bramerel.ebec.user.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;

public class MineEnterpriseFragment_ViewBinding extends MineFragment_ViewBinding {
  private MineEnterpriseFragment target;

  private View view2131689812;

  private View view2131689814;

  private View view2131689813;

  @UiThread
  public MineEnterpriseFragment_ViewBinding(final MineEnterpriseFragment target, View source) {
    // The parent binding runs first, so inherited fields and clicks are set before the subclass
    // ones.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call fails if the id is missing, so the enterprise layout must contain all
    // these ids.
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_help_center, "method 'onHelpCenterClick'");
    view2131689812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    view2131689814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_me, "method 'onAboutMeClick'");
    view2131689813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutMeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MineEnterpriseFragment target = this.target;
    // A second unbind throws. Because target is nulled just below, any repeat call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileView = null;

    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131689814.setOnClickListener(null);
    view2131689814 = null;
    view2131689813.setOnClickListener(null);
    view2131689813 = null;

    // Parent bindings are cleared last, which reverses the order used in the constructor.
    super.unbind();
  }
}
