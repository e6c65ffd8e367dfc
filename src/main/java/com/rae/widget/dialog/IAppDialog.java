package com.rae.widget.dialog;

import android.content.DialogInterface;

/**
 * The app's dialog as its callers see it. The dialogs handed out are android.app.Dialog
 * instances, so these are the Dialog methods of the same names.
 */
public interface IAppDialog {

    void show();

    void dismiss();

    void setCanceledOnTouchOutside(boolean cancel);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
