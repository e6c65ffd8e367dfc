package com.bramerel.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.basic.IPresenter;
import com.bramerel.module.BasicActivity;
import com.bramerel.stub.UserModule;
import com.bramerel.test.StandInTest;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the me tab's tests: a screen that holds one fragment (as the home screen's tab does),
 * and a check of which screen a button started.
 */
public abstract class MeTest extends StandInTest {

    /** Holds the fragment under test, as the home screen holds the me tab. */
    public static class Host extends BasicActivity {
        @Override
        public IPresenter getBasicPresenter() {
            return null;
        }
    }

    protected static UserModule users() {
        return server().module(UserModule.class);
    }

    /** A Host showing the fragment. */
    protected static Host host(Fragment fragment) {
        Host host = start(Host.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Clicks a view, and lets the click's posted work run. */
    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started from activity is of class screen. */
    protected static Intent assertStarted(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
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
