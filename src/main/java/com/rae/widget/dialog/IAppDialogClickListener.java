package com.rae.widget.dialog;

/**
 * Click on a dialog button; which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public interface IAppDialogClickListener {

    void onClick(IAppDialog dialog, int which);
}
