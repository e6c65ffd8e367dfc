package com.bramerel.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.MarketModule;
import com.bramerel.stub.StubServer;
import com.bramerel.stub.UserModule;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in backend runs for the whole JVM, answers come on OkHttp's
 * threads, and the main looper runs until the screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    private static final AtomicInteger sMobiles = new AtomicInteger((int) (System.nanoTime() % 90000000));
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    /** Holds a fragment, as the home screen holds its tabs (a BasicActivity, whose logout the me tabs call). */
    public static class Host extends BasicActivity {
        @Override
        public IPresenter getBasicPresenter() {
            return null;
        }
    }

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

    /**
     * After each test: the screens opened with open() are closed (so that nothing of theirs keeps
     * listening, e.g. to the quotation socket); Glide and the default EventBus, each one for the
     * whole JVM, are made afresh (the screens of a test stay registered on the EventBus, and events
     * of later tests must not reach them).
     */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : sOpened) {
            screen.pause().stop().destroy();
        }
        sOpened.clear();
        Glide.tearDown();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    protected static StubServer server() {
        return StubServer.get();
    }

    protected static AccountModule accounts() {
        return server().module(AccountModule.class);
    }

    protected static MarketModule market() {
        return server().module(MarketModule.class);
    }

    protected static UserModule users() {
        return server().module(UserModule.class);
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

    /** The class name of the next screen the app started, or null. */
    protected static String started(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens a screen, as start() does; it is closed after the test. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type));
        sOpened.add(controller);
        return controller.setup().get();
    }

    /** A Host showing the fragment; it is closed after the test. */
    protected static Host host(Fragment fragment) {
        Host host = open(Host.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The first fragment of that kind that has its view, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps a view, letting the main looper run before (ButterKnife takes one tap until it has) and after. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows. */
    protected static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A phone number as the app shows it to others: its middle four digits hidden. */
    protected static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** How many requests the stand-in logged whose line ends with the text. */
    protected static int requests(String end) {
        int n = 0;
        for (String line : server().log()) {
            n += line.endsWith(end) ? 1 : 0;
        }
        return n;
    }

    /** An open order held on the stand-in, as if bought a minute ago at a price. */
    protected static MarketModule.Order held(int userId, int productId, int direction, int count, double buyPrice) {
        MarketModule.Order order = new MarketModule.Order();
        order.orderId = String.valueOf(900000 + market().orders.size());
        order.userId = userId;
        order.product = market().product(productId);
        order.direction = direction;
        order.count = count;
        order.buyPrice = buyPrice;
        order.amount = order.product.price * count;
        order.fee = order.product.fee * count;
        order.addTime = System.currentTimeMillis() - 60000;
        market().orders.add(order);
        return order;
    }
}
