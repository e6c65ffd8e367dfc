package com.bramerel.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.test.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Base of the me tab's tests: a check of which screen a button started, and of the texts shown. */
public abstract class MeTest extends StandInTest {

    /** The next screen started from activity is of class screen. */
    protected static Intent assertStarted(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Whether a text view under root shows the text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
