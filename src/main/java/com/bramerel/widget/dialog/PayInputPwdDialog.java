/*
 * Shows a payment-password entry as a dialog fragment whose window is a SlideDialog. onCreateView
 * inflates the layout and wires it up: when the PaymentEditText reports its text finished, the
 * text and this fragment go to the registered OnPayFinishListener, which decides what happens
 * next, since the dialog does not dismiss itself; the close button dismisses. On dismissal the
 * soft keyboard is hidden before the listener's onDismiss runs. Set the listener before the
 * password is completed, because with no listener both callbacks do nothing.
 */
package com.bramerel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.bramerel.widget.PaymentEditText;
import com.bramerel.widget.R;
import com.rae.widget.dialog.impl.SlideDialog;

public class PayInputPwdDialog extends DialogFragment {

    PaymentEditText mEtPaymentPassword;
    LinearLayout mLayoutContainer;
    private OnPayFinishListener mListener;


    public void setOnPayFinishListener(OnPayFinishListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_pwd, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Color 0 is fully transparent, so only the inflated layout shows, not the window's
        // default background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mEtPaymentPassword = (PaymentEditText) view.findViewById(R.id.et_payment_password);
        mLayoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);
        mEtPaymentPassword.setOnTextFinishListener(new PaymentEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int length) {
                if (mListener != null) {
                    mListener.onPayFinish(text, PayInputPwdDialog.this);
                }
            }
        });
        // Focus the password field and force the soft keyboard up so typing can start at once;
        // onDismiss hides it again.
        mEtPaymentPassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Widen the container to the display width from getScreenWidth.
        ViewGroup.LayoutParams params = mLayoutContainer.getLayoutParams();
        params.width = getScreenWidth();
        mLayoutContainer.setLayoutParams(params);
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public int getScreenWidth() {
        // Reads the default display's metrics, so the result is the whole display width in pixels,
        // not this view's width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SlideDialog(getContext());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getContext() is null once the fragment is detached; the keyboard is then left alone, but
        // the listener still hears of the dismissal.
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtPaymentPassword.getWindowToken(), 0);
        }
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * onPayFinish receives the entered text and the fragment so the caller can dismiss it;
     * onDismiss follows each dismissal, including the close button, while a listener is set.
     */
    public interface OnPayFinishListener {
        void onPayFinish(CharSequence text, DialogFragment dialog);

        void onDismiss();
    }
}
