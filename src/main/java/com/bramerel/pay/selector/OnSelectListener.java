package com.bramerel.pay.selector;

import android.support.v4.app.DialogFragment;

/**
 * The answer of a picker dialog (InfoSelecterFragment, ProvinceCityFragment): the chosen item,
 * or cancel. The dialog is passed so the caller can close it.
 */
public interface OnSelectListener<T> {

    void onCancle(DialogFragment dialog);

    void onDefineListener(T item, DialogFragment dialog);
}
