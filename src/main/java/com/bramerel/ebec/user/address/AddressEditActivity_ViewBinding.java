/*
 * Connects an AddressEditActivity to its views. Each field is looked up by id and assigned, the
 * region field also gets a listener that calls areaClick, and the save view calls saveClick.
 * unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.bramerel.ebec.user.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  private View view2131689686;

  private View view2131689690;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Binds against the window's decor view, so the content layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'mNameView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneView'", TextView.class);
    target.mAddressDetailView = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mAddressDetailView'", TextView.class);
    target.mZipCodeView = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'mZipCodeView'", TextView.class);
    // The region view is fetched once, then cast for the field and reused for the click listener,
    // so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mAreaView' and method 'areaClick'");
    target.mAreaView = Utils.castView(view, R.id.et_city, "field 'mAreaView'", TextView.class);
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, matching areaClick's View parameter.
        target.areaClick(p0);
      }
    });
    target.mCbDefaltSelect = Utils.findRequiredViewAsType(source, R.id.cb_address_info_default, "field 'mCbDefaltSelect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveClick'");
    view2131689690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // Clearing target before the views makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mPhoneView = null;
    target.mAddressDetailView = null;
    target.mZipCodeView = null;
    target.mAreaView = null;
    target.mCbDefaltSelect = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
    view2131689690.setOnClickListener(null);
    view2131689690 = null;
  }
}
