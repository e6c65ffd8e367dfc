/*
 * Connects a RegisterFragment to its layout. The constructor looks each view up by id inside the
 * given root, stores the typed views in the fragment's fields, and attaches debounced click
 * listeners that call the fragment's handler methods. The five clickable views are also held in
 * this object's own fields. That is the only way unbind can reach the contract and scan views,
 * because the fragment has no field for either. unbind reverses all of this exactly once: it nulls
 * the fragment's fields and detaches every listener.
 */
package com.bramerel.ebec.user.register;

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

public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here means the binding has
     * already been released.
     */
    private RegisterFragment target;

    /**
     * These five references exist only so unbind can remove the listeners; they match the five
     * listeners set in the constructor.
     */
    private View registerButtonView;
    private View editDeleteView;
    private View sendSmsView;
    private View contractView;
    private View scanView;

    /**
     * Each required lookup fails at once if the id is missing from source or the view has the
     * wrong type, and the quoted description names the affected field or method in that error.
     */
    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneText'", EditText.class);
        target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordText'", EditText.class);
        target.mOrgNoText = Utils.findRequiredViewAsType(source, R.id.et_org_no, "field 'mOrgNoText'", EditText.class);
        target.mSmsCodeText = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mSmsCodeText'", EditText.class);
        // The register button is both a field and a click target. It is first found untyped, then
        // cast for the field, while the raw view carries the listener and is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegisterButton' and method 'onRegClick'");
        target.mRegisterButton = Utils.castView(view, R.id.btn_register, "field 'mRegisterButton'", Button.class);
        registerButtonView = view;
        // DebouncingOnClickListener ignores further taps until the main thread has moved past the
        // current click, so a fast double tap runs onRegClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_edit_delete, "field 'mEditDeleteView' and method 'onEditDeleteClick'");
        target.mEditDeleteView = Utils.castView(view, R.id.img_edit_delete, "field 'mEditDeleteView'", ImageView.class);
        editDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditDeleteClick();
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
        target.mContractView = Utils.findRequiredViewAsType(source, R.id.tv_user_contract_tips, "field 'mContractView'", TextView.class);
        // This view is bound as a plain View, with no cast and no listener, so any view type in
        // the layout satisfies it.
        target.mLayoutInvitedCode = Utils.findRequiredView(source, R.id.layout_invitedcode, "field 'mLayoutInvitedCode'");
        // The contract link and the scan button get handlers but no fragment field; the reused
        // view variable survives only in contractView and scanView.
        view = Utils.findRequiredView(source, R.id.tv_contract, "method 'onContractClick'");
        contractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContractClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onScanClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // A second call to unbind fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneText = null;
        target.mPasswordText = null;
        target.mOrgNoText = null;
        target.mSmsCodeText = null;
        target.mRegisterButton = null;
        target.mEditDeleteView = null;
        target.mEyes = null;
        target.mSendSMSView = null;
        target.mContractView = null;
        target.mLayoutInvitedCode = null;

        // Removing the listeners stops these views from calling into the fragment after unbinding,
        // even if they stay alive.
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        editDeleteView.setOnClickListener(null);
        editDeleteView = null;
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        contractView.setOnClickListener(null);
        contractView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
