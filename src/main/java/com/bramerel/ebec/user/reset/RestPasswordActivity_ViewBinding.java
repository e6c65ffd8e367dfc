/*
 * Connects a RestPasswordActivity to its layout. Fields are filled from views found by id. The
 * clear, reset and send-SMS views get debounced click listeners that call the activity's handlers.
 * unbind later clears the fields and removes those listeners; the three clickable views are also
 * kept here because unbind still needs them after the activity's fields are nulled.
 */
package com.bramerel.ebec.user.reset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.user.R;

public class RestPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes a second unbind fail at its check.
     */
    private RestPasswordActivity target;

    private View editDeleteView;
    private View resetButtonView;
    private View sendSmsView;

    @UiThread
    public RestPasswordActivity_ViewBinding(RestPasswordActivity target) {
        // When no root is given, the window's decor view is searched, so setContentView must have
        // run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RestPasswordActivity_ViewBinding(final RestPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
        // description names the affected field or method in that error.
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneText'", EditText.class);
        target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordText'", EditText.class);
        // A view that is both a field and a click target is found untyped and cast for the field.
        // The raw view is kept for the listener and for unbind.
        View view = Utils.findRequiredView(source, R.id.img_edit_delete, "field 'mEditDeleteView' and method 'onEditDeleteClick'");
        target.mEditDeleteView = Utils.castView(view, R.id.img_edit_delete, "field 'mEditDeleteView'", ImageView.class);
        editDeleteView = view;
        // The listener is debounced, so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mResetButton' and method 'onResetClick'");
        target.mResetButton = Utils.castView(view, R.id.btn_reset, "field 'mResetButton'", Button.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
        target.mEyes = Utils.findRequiredViewAsType(source, R.id.cb_eyes, "field 'mEyes'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mSendSMSView' and method 'onSendSmsClick'");
        target.mSendSMSView = Utils.castView(view, R.id.btn_send_sms, "field 'mSendSMSView'", TextView.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendSmsClick();
            }
        });
        target.mSmsCodeText = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mSmsCodeText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RestPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneText = null;
        target.mPasswordText = null;
        target.mEditDeleteView = null;
        target.mResetButton = null;
        target.mEyes = null;
        target.mSendSMSView = null;
        target.mSmsCodeText = null;

        // Detaching the listeners stops these views from calling into the activity after
        // unbinding.
        editDeleteView.setOnClickListener(null);
        editDeleteView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
    }
}
