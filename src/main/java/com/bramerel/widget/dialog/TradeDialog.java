package com.bramerel.widget.dialog;

import android.content.Context;

import com.rae.widget.dialog.impl.SlideDialog;

/**
 * The order dialog's window: full width at the bottom of the screen, sliding in.
 */
public class TradeDialog extends SlideDialog {

    public TradeDialog(Context context) {
        super(context);
    }
}
