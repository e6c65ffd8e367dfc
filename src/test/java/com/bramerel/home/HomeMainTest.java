/*
 * Robolectric tests of the main screen, run against the server modules reached through HomeTest.
 * They cover the five tabs and the sign-in gate of some of them, routes delivered to the open
 * screen, leaving on a second back press, the update dialog, the once-a-day promo dialog, an
 * expired session and the first-buy order after registration. Tests share process-wide state: the
 * default SessionManager, the "date" preferences, Robolectric's latest dialog and toast, and the
 * server's request counts. That is why tests that need to start signed out clear the session
 * first, and why request counts are read before and after rather than as absolute numbers.
 */
package com.bramerel.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.newIndex.NewHomeIndexFragment;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.user.mine.MineFragment;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.web.WebViewActivity;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.bramerel.ebec.welcome.FirstBuyGuideActivity;
import com.bramerel.ebec.welfare.index.IndexWelfareFragment;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.order.list.IndexOrderFragment;
import com.bramerel.product.quotation.RankingListFragment;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.MarketModule;
import com.bramerel.widget.dialog.ShareDialog;
import com.rae.swift.session.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMainTest extends HomeTest {

    /**
     * Request lines counted through requests(), so a test can tell whether the promo fetch or the
     * version check happened, by comparing counts taken before and after.
     */
    private static final String PROMO = "POST service.example/adgox/tc/active";
    private static final String VERSION = "GET service.example/adgox/validate/version";

    /** The sign-in screen the main screen started last. */
    private static Intent signInAsked(Activity main) {
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /**
     * Presses back. A second press within two seconds ends the process (System.exit), which here
     * is stopped and answered with the status it asked for; null when the app did not ask.
     */
    private static Integer pressBack(HomeActivity main) {
        // Only exit is refused: the empty checkPermission lets every other check pass, so the
        // activity and Robolectric run as usual while this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Carries the exit status in the message, so the catch below can return it, for
                // example 0 for System.exit(0).
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return null;
        } catch (SecurityException exit) {
            return Integer.valueOf(exit.getMessage());
        } finally {
            // Runs on both paths, so no later test keeps a manager that turns System.exit into an
            // exception.
            System.setSecurityManager(null);
        }
    }

    /** The pages of the promo dialog once it shows. */
    private static RecyclerView promo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever shown and when the latest one was dismissed, so tests
        // can wait for it to appear or check that it closed.
        return dialog != null && dialog.isShowing() ? (RecyclerView) dialog.findViewById(R.id.rv) : null;
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the same zone as the daily promo rule, so the day can differ from the JVM default:
        // at 17:00 UTC the GMT+8 date is already the next day.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format.format(new Date());
    }

    private static void promoShownOn(String date) {
        // commit writes synchronously, so the value is in place before openMain reads it; the
        // "date" key holds the day the promo was last shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE).edit()
                .putString("date", date).commit();
    }

    /** Five tabs; orders asks for sign-in first; a route picks a tab; back twice leaves. */
    @Test
    public void tabsSignInRoutesAndBackTwice() throws Exception {
        // Starts signed out, so the orders tab must ask for sign-in.
        SessionManager.getDefault().clear();
        HomeActivity main = openMain();
        ViewGroup tabs = main.findViewById(R.id.tablayout);
        ViewPager pages = main.findViewById(R.id.container);
        // Expected page classes in tab order; index i is checked against page(main, i).
        Class<?>[] kinds = {NewHomeIndexFragment.class, RankingListFragment.class, IndexWelfareFragment.class,
                IndexOrderFragment.class, MineFragment.class};
        assertEquals(kinds.length, tabs.getChildCount());
        for (int i = 0; i < kinds.length; i++) {
            assertSame(kinds[i], page(main, i).getClass());
        }
        // The ranking tab opens without sign-in.
        click(tabs.getChildAt(1));
        assertEquals(1, pages.getCurrentItem());

        click(tabs.getChildAt(3));
        // While signed out, tapping orders starts the sign-in screen and leaves the pager on tab
        // 1.
        Intent asked = signInAsked(main);
        assertEquals(1, pages.getCurrentItem());
        AccountModule.User user = accounts().createUser(newMobile(), "secret88");
        LoginActivity login = start(LoginActivity.class, asked);
        View form = login.getWindow().getDecorView();
        type(form, R.id.et_phone, user.mobile);
        type(form, R.id.et_password, "secret88");
        click(form.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        // Hands the sign-in screen's own result back to main, as the system would for a result
        // request; main then opens the tab that asked, which is 3.
        shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(3, pages.getCurrentItem());
        // Once signed in, the last tab's page is swapped for the personal version.
        assertTrue(page(main, 4) instanceof MinePersonalFragment);

        AppRouter.routeToMain(main, 0);
        // The route starts an intent; deliver passes it to the already open screen as a new
        // intent, and tab 0 is selected.
        deliver(nextStarted(main));
        assertEquals(0, pages.getCurrentItem());
        // The "share" route selects tab 4 and also opens the share dialog.
        AppRouter.routeToMain(main, "share");
        deliver(nextStarted(main));
        assertEquals(4, pages.getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // The first press only warns with a toast; the second, right after it, asks for exit
        // status 0 and finishes the screen.
        assertNull(pressBack(main));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        assertEquals(Integer.valueOf(0), pressBack(main));
        assertTrue(main.isFinishing());
    }

    /** The stores offer another version: the update dialog names both and leads to the store. */
    @Test
    public void otherVersionShowsUpdateDialog() throws Exception {
        // The installed version is 2.2.2 (see tv_cuVer below), so any other value here makes the
        // app offer the update.
        home().androidVersion = "2.3.0";
        // Compared at the end: going through the update dialog triggers no promo request.
        int promos = requests(PROMO);
        try {
            HomeActivity main = openMain();
            // Waits for the dialog that has tv_newVer, so another dialog shown first is not taken
            // for the update dialog.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_newVer) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            View root = update.getWindow().getDecorView();
            assertEquals("最新版本:2.3.0", text(root, R.id.tv_newVer));
            assertEquals("当前版本:2.2.2", text(root, R.id.tv_cuVer));
            click(root.findViewById(R.id.tv_confirm));
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Confirming opens the store page as a view intent and closes the dialog.
            assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app", store.getDataString());
            assertFalse(update.isShowing());
            assertEquals(promos, requests(PROMO));
        } finally {
            // Restored even on failure, so later tests see a matching version and get no update
            // dialog.
            home().androidVersion = "2.2.2";
        }
    }

    /** The day's promo dialog: its web page, and its ticket claimed into the user's coupons. */
    @Test
    public void promoDialogPageAndTicket() throws Exception {
        // The ticket claim below needs a signed-in user.
        AccountModule.User user = signIn();
        HomeActivity main = openMain();
        waitUntil(() -> promo() != null);
        RecyclerView pages = promo();
        // Page 0 of the dialog is a web view; item() lays out the list so its rows exist.
        WebView web = item(pages, 0).findViewById(R.id.wv);
        assertEquals("https://app.example/adgox/promo.html", shadowOf(web).getLastLoadedUrl());
        final View ticket = item(pages, 1);
        assertEquals("点击领取", text(ticket, R.id.tv_state));
        // Taken before the claim; the claim must add exactly one coupon on the server.
        int coupons = users().coupons(user.userId).size();
        click(ticket.findViewById(R.id.tv_state));
        // The state text changes only after the server answers, hence the wait.
        waitUntil(() -> "已领取".equals(text(ticket, R.id.tv_state)));
        assertEquals("领取成功，请去卡包查看", toast());
        assertEquals(coupons + 1, users().coupons(user.userId).size());
        click(ticket.findViewById(R.id.tv_click));
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/adgox/promo.html", page.getStringExtra(AppRouter.EXTRA_URL));
        // Closing dismisses the dialog, so promo() returns null again.
        click(ticket.findViewById(R.id.iv_close));
        assertNull(promo());

        // The floating button fetches the promo again; the ticket now shows as already claimed.
        click(main.findViewById(R.id.iv_pop));
        waitUntil(() -> promo() != null);
        assertEquals("已领取", text(item(promo(), 1), R.id.tv_state));
    }

    /** A session the server no longer knows ends in a prompt to sign in again. */
    @Test
    public void expiredSessionAsksForSignIn() throws Exception {
        signIn();
        // A token the server does not know, so the first authenticated call is refused.
        SessionManager.getDefault().setUserToken(new TokenInfo("stale-access", "stale-refresh"));
        // the day's promo was shown already (its fetch on a session the server refuses signs out)
        promoShownOn(today());
        HomeActivity main = openMain();
        waitUntil(() -> {
            // Advances the main looper by 500 ms on each poll, so delayed work on it, such as the
            // sign-out after the refusal, can run before the toast is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "登录过期，请重新登录".equals(toast());
        });
        signInAsked(main);
        // The refusal clears the session, and the last tab goes back to its signed-out page.
        assertFalse(SessionManager.getDefault().isLogin());
        assertSame(MineFragment.class, page(main, 4).getClass());
    }

    /**
     * A registration opens the first-buy screen (the 8.8 product, its chart); its order, paid
     * by the new user's coupon, leads to the orders tab.
     */
    @Test
    public void firstBuyAfterRegistration() throws Exception {
        // Main opens signed out; signIn afterwards creates the session before the event is posted.
        SessionManager.getDefault().clear();
        HomeActivity main = openMain();
        AccountModule.User user = signIn();
        // Posting this event as a registration would makes main start the first-buy screen, whose
        // intent is taken from main below.
        EventBus.getDefault().post(new LoginEvent(true, true));
        FirstBuyGuideActivity firstBuy = start(FirstBuyGuideActivity.class, nextStarted(main));
        final View root = firstBuy.getWindow().getDecorView();
        waitUntil(() -> text(root, com.bramerel.pay.R.id.tv_price).equals("¥8.8元/件"));
        assertEquals("现货白银 8.8元", text(root, com.bramerel.pay.R.id.tv_product_name));
        click(root.findViewById(com.bramerel.crossboarder.R.id.img_chart));
        // The chart dialog is registered under the activity's own toString as tag; its child
        // "stock" fragment receives the product id "101".
        DialogFragment chart = (DialogFragment) firstBuy.getSupportFragmentManager().findFragmentByTag(firstBuy.toString());
        Fragment stock = chart.getChildFragmentManager().findFragmentByTag("stock");
        assertEquals("101", ((SimpleStockFragment) stock).getArguments().getString("productInfo"));
        click(chart.getDialog().findViewById(com.bramerel.pay.R.id.iv_close));
        // btn_sell is picked before ordering; the order's direction is checked against 2 below.
        click(root.findViewById(com.bramerel.pay.R.id.btn_sell));
        click(root.findViewById(com.bramerel.crossboarder.R.id.btn_buy_now));
        waitUntil(firstBuy::isFinishing);
        assertEquals("订货成功", toast());
        // The finishing screen routes to main; delivered as a new intent, it selects the orders
        // tab (3).
        deliver(nextStarted(firstBuy));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        MarketModule.Order order = market().orders(user.userId, false).get(0);
        assertEquals(101, order.product.productId);
        assertEquals(2, order.direction);
        // The order was paid with the user's first coupon on the server.
        assertEquals(users().coupons(user.userId).get(0).couponId, order.couponId);
    }

    /**
     * Only orders and welfare (and the home tab's moments) ask for sign-in, only while signed out;
     * sign-in's result opens the tab asked for. The pages lie below any bar.
     */
    @Test
    public void signInGateOfTheTabs() throws Exception {
        SessionManager.getDefault().clear();
        HomeActivity main = openMain();
        ViewGroup tabs = main.findViewById(R.id.tablayout);
        ViewPager pages = main.findViewById(R.id.container);
        // Tabs 4, 1 and 0 open while signed out, and none of them starts another screen.
        for (int tab : new int[]{4, 1, 0}) {
            click(tabs.getChildAt(tab));
            assertEquals(tab, pages.getCurrentItem());
        }
        assertNull(nextStarted(main));
        // The home page's ll_ddq entry also asks for sign-in.
        click(page(main, 0).getView().findViewById(R.id.ll_ddq));
        signInAsked(main);
        click(tabs.getChildAt(2));
        Intent asked = signInAsked(main);
        // A cancelled sign-in leaves the pager on the tab it was on, here 0.
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(0, pages.getCurrentItem());
        click(tabs.getChildAt(2));
        asked = signInAsked(main);
        signIn();
        // After a real sign-in, an OK result opens the tab that asked, here 2.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(2, pages.getCurrentItem());
        click(tabs.getChildAt(3));
        // Signed in, orders opens directly and starts no sign-in screen.
        assertEquals(3, pages.getCurrentItem());
        assertNull(nextStarted(main));
        // each tab's page lies below any bar: the status bar's inset and a shown action bar
        int bars = main.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
        ActionBar bar = main.getSupportActionBar();
        bars += bar != null && bar.isShowing() ? bar.getHeight() : 0;
        int[] at = new int[2];
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            click(tabs.getChildAt(tab));
            page(main, tab).getView().getLocationOnScreen(at);
            assertTrue(at[1] >= bars);
        }
    }

    /** The promo dialog comes once a day (GMT+8); the floating button brings it back any time. */
    @Test
    public void promoOnceADay() throws Exception {
        SessionManager.getDefault().clear();
        // A day in the past, so today's promo is due on the next opening.
        promoShownOn("2000-01-01");
        final int promos = requests(PROMO);
        final int checks = requests(VERSION);
        openMain();
        waitUntil(() -> promo() != null);
        // The first opening fetches the promo exactly once and stores today's GMT+8 date.
        assertEquals(promos + 1, requests(PROMO));
        assertEquals(today(), RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE)
                .getString("date", null));
        final Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // Closes this main screen so it can be opened a second time; closeMain also clears the
        // controller.
        closeMain();

        HomeActivity main = openMain();
        // Two version checks, one per opening, mean the second startup has run its checks; no
        // promo came by then, as the date is already today.
        waitUntil(() -> requests(VERSION) == checks + 2);
        // Only the floating button fetches again, which gives a new dialog and a second promo
        // request.
        click(main.findViewById(R.id.iv_pop));
        waitUntil(() -> promo() != null && ShadowDialog.getLatestDialog() != first);
        assertEquals(promos + 2, requests(PROMO));
    }
}
