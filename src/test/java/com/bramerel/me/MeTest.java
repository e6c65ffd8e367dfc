package com.bramerel.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bramerel.basic.IPresenter;
import com.bramerel.module.BasicActivity;
import com.bramerel.stub.UserModule;
import com.bramerel.test.StandInTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the me tab's tests: a screen that holds one fragment (as the home screen's tab does),
 * and a check of where a button went, for screens of other areas that this branch may lack.
 */
public abstract class MeTest extends StandInTest {

    /** Paths ARouter was asked for and found no screen for. */
    private static final List<String> sLost = new CopyOnWriteArrayList<>();

    /** Holds the fragment under test, as the home screen holds the me tab. */
    public static class Host extends BasicActivity {
        @Override
        public IPresenter getBasicPresenter() {
            return null;
        }
    }

    @Before
    public void recordLostRoutes() {
        sLost.clear();
        ARouter.setLogger(new ILogger() {
            @Override
            public void showLog(boolean b) {
            }

            @Override
            public void showStackTrace(boolean b) {
            }

            @Override
            public void debug(String tag, String message) {
            }

            @Override
            public void info(String tag, String message) {
            }

            @Override
            public void warning(String tag, String message) {
                sLost.add(message);
            }

            @Override
            public void error(String tag, String message) {
            }

            @Override
            public void error(String tag, String message, Throwable e) {
            }

            @Override
            public void monitor(String message) {
            }

            @Override
            public boolean isMonitorMode() {
                return false;
            }

            @Override
            public String getDefaultTag() {
                return "ARouter";
            }
        });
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

    /**
     * The app routed to path: its screen (named by class, it may belong to an area not in this
     * build) was started, or ARouter was asked for the path and has no screen for it.
     */
    protected static void assertRouted(Activity activity, String path, String screen) {
        Intent intent = nextStarted(activity);
        if (intent != null) {
            assertEquals(screen, intent.getComponent().getClassName());
        } else {
            boolean asked = false;
            for (String message : sLost) {
                asked |= message.contains("[" + path + "]");
            }
            assertTrue("not routed to " + path + ": " + sLost, asked);
            sLost.clear();
        }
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
