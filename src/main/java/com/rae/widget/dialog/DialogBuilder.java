/*
 * Collects the message, button texts, listeners and cancel flags; build() then inflates
 * R.layout.rae_dialog_app into a new AppDialog and wires each button through a ButtonClick. Each
 * ButtonClick either dismisses the dialog or hands it to the caller's listener together with the
 * button constant. The setters only store values, so their order does not matter, and every
 * build() call makes a fresh dialog from the values current at that moment. show() is build()
 * followed by showing the result.
 */
package com.rae.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Builds the app's message dialogs: a message (shown in R.id.tv_title) with a negative and a
 * positive button. A button without a listener just dismisses the dialog. build() and show()
 * hand out an android.app.Dialog that implements IAppDialog.
 */
public class DialogBuilder {

    private final Context mContext;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private IAppDialogClickListener mPositiveListener;
    private IAppDialogClickListener mNegativeListener;
    private boolean mNegativeHidden;
    /**
     * Both flags default to true; the outside-touch flag takes effect only while cancelable stays
     * true, as build() shows.
     */
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public DialogBuilder(Context context) {
        mContext = context;
        // Button texts start as the library's ok and cancel strings until a caller replaces them.
        mPositiveText = context.getString(R.string.rae_dialog_ok);
        mNegativeText = context.getString(R.string.rae_dialog_cancel);
    }

    public DialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        mMessage = mContext.getString(resId);
        return this;
    }

    public DialogBuilder positiveButtonText(String text) {
        mPositiveText = text;
        return this;
    }

    public DialogBuilder negativeButtonText(String text) {
        mNegativeText = text;
        return this;
    }

    public DialogBuilder negativeButtonHidden() {
        mNegativeHidden = true;
        return this;
    }

    public DialogBuilder positiveButtonClickListener(IAppDialogClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public DialogBuilder negativeButtonClickListener(IAppDialogClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public IAppDialog build() {
        final AppDialog dialog = new AppDialog(mContext);
        dialog.setContentView(R.layout.rae_dialog_app);
        dialog.setCancelable(mCancelable);
        // Only applied when cancelable, because Dialog.setCanceledOnTouchOutside(true) also makes
        // the dialog cancelable and would undo setCancelable(false).
        if (mCancelable) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        }

        TextView messageView = (TextView) dialog.findViewById(R.id.tv_title);
        messageView.setText(mMessage);

        TextView positiveView = (TextView) dialog.findViewById(R.id.rae_dialog_positive);
        TextView negativeView = (TextView) dialog.findViewById(R.id.rae_dialog_negative);
        View buttonDivider = dialog.findViewById(R.id.rae_dialog_button_divider);

        positiveView.setText(mPositiveText);
        positiveView.setOnClickListener(new ButtonClick(dialog, mPositiveListener, DialogInterface.BUTTON_POSITIVE));

        // Hiding the negative button also hides the divider so the positive button stands alone;
        // no click listener is attached to the hidden button.
        if (mNegativeHidden) {
            negativeView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            negativeView.setText(mNegativeText);
            negativeView.setOnClickListener(new ButtonClick(dialog, mNegativeListener, DialogInterface.BUTTON_NEGATIVE));
        }
        return dialog;
    }

    /**
     * Returns the shown dialog so callers can add cancel or dismiss listeners or close it later.
     */
    public IAppDialog show() {
        IAppDialog dialog = build();
        dialog.show();
        return dialog;
    }

    /**
     * One instance per button; it keeps the dialog so the caller's listener receives the
     * IAppDialog it can dismiss, and the constant that tells the two buttons apart.
     */
    private static class ButtonClick implements View.OnClickListener {

        private final IAppDialog mDialog;
        private final IAppDialogClickListener mListener;
        private final int mWhich;

        ButtonClick(IAppDialog dialog, IAppDialogClickListener listener, int which) {
            mDialog = dialog;
            mListener = listener;
            mWhich = which;
        }

        @Override
        public void onClick(View v) {
            // Without a listener the click just closes the dialog; with one, closing is left to
            // that listener.
            if (mListener == null) {
                mDialog.dismiss();
            } else {
                mListener.onClick(mDialog, mWhich);
            }
        }
    }

    /**
     * The dialog the builder hands out.
     */
    static class AppDialog extends Dialog implements IAppDialog {

        AppDialog(Context context) {
            super(context, R.style.RaeAlertDialog);
        }
    }
}
