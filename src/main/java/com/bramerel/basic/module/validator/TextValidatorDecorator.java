package com.bramerel.basic.module.validator;

import android.text.TextUtils;

/**
 * Checks a text: empty text fails with the empty message; other text goes to onValidate, which
 * sets mMessage when it fails. getMessage() tells why the last check failed.
 */
public abstract class TextValidatorDecorator {

    private String mEmptyMessage;
    protected String mMessage;

    public void emptyMessage(String message) {
        mEmptyMessage = message;
    }

    public boolean validate(String text) {
        mMessage = null;
        if (TextUtils.isEmpty(text)) {
            mMessage = mEmptyMessage;
            return false;
        }
        return onValidate(text);
    }

    public String getMessage() {
        return mMessage;
    }

    protected abstract boolean onValidate(String text);
}
