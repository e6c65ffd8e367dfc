package com.bramerel.basic.module.validator;

/**
 * A text check: subclasses judge a text in onValidate and set mMessage when it fails. Nothing in
 * the app runs a check, so the message for empty text is not kept.
 */
public abstract class TextValidatorDecorator {

    protected String mMessage;

    public void emptyMessage(String message) {
    }

    protected abstract boolean onValidate(String text);
}
