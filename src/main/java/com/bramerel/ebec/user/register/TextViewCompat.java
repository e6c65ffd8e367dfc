package com.bramerel.ebec.user.register;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One TextWatcher for all the fields of a form: each edit of any field runs it, so the form can
 * recheck its rule (e.g. enable its submit button). Unregister with the same watcher and fields.
 */
public class TextViewCompat {

    public static void registerFormListener(TextWatcher watcher, EditText... fields) {
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
    }

    public static void unregisterFormListener(TextWatcher watcher, EditText... fields) {
        for (EditText field : fields) {
            field.removeTextChangedListener(watcher);
        }
    }
}
