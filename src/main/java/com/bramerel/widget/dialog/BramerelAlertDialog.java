package com.bramerel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A centred dialog without title on a rounded white card, for confirmations.
 */
public class BramerelAlertDialog extends Dialog {

    public BramerelAlertDialog(Context context) {
        super(context, R.style.RaeAlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
