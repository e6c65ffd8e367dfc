package com.bramerel.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.StubServer;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in backend runs for the whole JVM, answers come on OkHttp's
 * threads, and the main looper runs until the screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    private static final AtomicInteger sMobiles = new AtomicInteger((int) (System.nanoTime() % 90000000));

    @BeforeClass
    public static void startBackend() throws Exception {
        StubServer.start();
    }

    /**
     * ButterKnife's click listeners take one click until the main looper runs the post that lets
     * the next one in; a test that ended before that post ran would leave every later click ignored.
     */
    @Before
    public void letClicksIn() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Glide is one for the whole JVM: each test gets a fresh one. */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * The default EventBus is one for the whole JVM, and the screens of a test stay registered on
     * it: each test gets a fresh one, so that events of later tests don't reach those screens.
     */
    @After
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    protected static StubServer server() {
        return StubServer.get();
    }

    protected static AccountModule accounts() {
        return server().module(AccountModule.class);
    }

    /** A phone number no other test has used in this JVM. */
    protected static String newMobile() {
        return "13" + String.format("%09d", sMobiles.incrementAndGet());
    }

    /** Runs the main looper until the condition holds, or fails after 30 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** A new person account on the stand-in, signed in in the app's session (as after sign-in). */
    protected static AccountModule.User signIn() {
        AccountModule.User user = accounts().createUser(newMobile(), "abc12345");
        String[] tokens = accounts().signIn(user);
        UserInfo info = Exchange.GSON.fromJson(Exchange.GSON.toJson(user.info()), UserInfo.class);
        SessionManager.getDefault().setUser(info);
        SessionManager.getDefault().setUserToken(new TokenInfo(tokens[0], tokens[1]));
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type));
        return controller.setup().get();
    }

    /** The next screen the app started (permission requests passed over), or null. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
