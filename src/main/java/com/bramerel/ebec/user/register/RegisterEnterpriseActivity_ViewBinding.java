/*
 * Binds the enterprise activity's views and click handlers. The constructor looks up each required
 * view under a root view, casts it into the activity's field and attaches debounced click
 * listeners that forward to the activity's methods. Each clicked view is also kept here so that
 * unbind can detach its listener. unbind clears every field and may run only once.
 */
package com.bramerel.ebec.user.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;

public class RegisterEnterpriseActivity_ViewBinding implements Unbinder {
  private RegisterEnterpriseActivity target;

  private View view2131689737;

  private View view2131689697;

  private View view2131689736;

  private View view2131689735;

  @UiThread
  public RegisterEnterpriseActivity_ViewBinding(RegisterEnterpriseActivity target) {
    // With no root given, the window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterEnterpriseActivity_ViewBinding(final RegisterEnterpriseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description to name the field and
    // method.
    view = Utils.findRequiredView(source, R.id.img_license, "field 'mLicenseImage' and method 'onImageLicenseClick'");
    target.mLicenseImage = Utils.castView(view, R.id.img_license, "field 'mLicenseImage'", ImageView.class);
    view2131689737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageLicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegButton' and method 'onRegClick'");
    target.mRegButton = Utils.castView(view, R.id.btn_register, "field 'mRegButton'", Button.class);
    view2131689697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegClick();
      }
    });
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameText'", EditText.class);
    target.mIdCardText = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mIdCardText'", EditText.class);
    // btn_license has no field and only gets a listener, which shares onImageLicenseClick with
    // img_license.
    view = Utils.findRequiredView(source, R.id.btn_license, "method 'onImageLicenseClick'");
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageLicenseClick();
      }
    });
    // ll_license calls onButtonLicenseClick directly, so unlike the other two picker triggers it
    // does not hide the preview.
    view = Utils.findRequiredView(source, R.id.ll_license, "method 'onButtonLicenseClick'");
    view2131689735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLicenseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterEnterpriseActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenseImage = null;
    target.mRegButton = null;
    target.mNameText = null;
    target.mIdCardText = null;

    // Removing the listeners drops their references to the activity.
    view2131689737.setOnClickListener(null);
    view2131689737 = null;
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689736.setOnClickListener(null);
    view2131689736 = null;
    view2131689735.setOnClickListener(null);
    view2131689735 = null;
  }
}
