/*
 * Shows and closes the app's loading dialog and shows short toasts. Every loading overload ends in
 * loading(context, message), which first dismisses the dialog held in sLoadingDialog, then shows a
 * new one and stores it. Only the latest dialog is tracked, and dismiss() clears that static
 * reference. success and failed both show the same plain short toast as toast.
 */
package com.bramerel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.rae.widget.dialog.IAppDialog;

/**
 * The app's loading dialog and short messages. One loading dialog is shown at a time: a new one
 * replaces the old, and dismiss() closes it.
 */
public final class AppUI {

    private static final String DEFAULT_LOADING_TEXT = "加载中...";

    /**
     * The dialog holds its Context, so this static reference keeps that Context alive until
     * dismiss() or the next loading call.
     */
    private static LoadingDialog sLoadingDialog;

    public static IAppDialog loading(Context context) {
        return loading(context, DEFAULT_LOADING_TEXT);
    }

    public static IAppDialog loading(Context context, String message) {
        dismiss();
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.show();
        sLoadingDialog = dialog;
        return dialog;
    }

    /**
     * @param dimAmount how dark the screen behind the dialog gets, 0 to 1
     */
    public static IAppDialog loading(Context context, String message, float dimAmount) {
        IAppDialog dialog = loading(context, message);
        // Reads the static field that the call above has just set, so the dim applies to the
        // window of the dialog just shown.
        sLoadingDialog.getWindow().setDimAmount(dimAmount);
        return dialog;
    }

    public static void dismiss() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when the dialog was already closed, so a second dismiss() does nothing.
            sLoadingDialog = null;
        }
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastInCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void success(Context context, String message) {
        toast(context, message);
    }

    public static void failed(Context context, String message) {
        toast(context, message);
    }

    /**
     * A ProgressDialog that also implements IAppDialog, so the loading methods can return it as
     * the app's dialog type.
     */
    private static class LoadingDialog extends ProgressDialog implements IAppDialog {

        LoadingDialog(Context context) {
            super(context);
        }
    }
}
