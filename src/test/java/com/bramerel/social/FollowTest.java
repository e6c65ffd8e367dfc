package com.bramerel.social;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerel.ebec.follow.activity.FollowUserDetailActivity;
import com.bramerel.ebec.follow.activity.MyFollowActivity;
import com.bramerel.ebec.follow.fragment.LastOrdersFragment;
import com.bramerel.ebec.follow.fragment.MyFansFragment;
import com.bramerel.ebec.follow.fragment.MyFollowFragment;
import com.bramerel.ebec.follow.fragment.ProfitCountFragment;
import com.bramerel.ebec.home.R;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowTest extends SocialTest {

    /**
     * These are the route keys of the three endpoints whose replies the failure tests replace.
     */
    private static final String RELATIONS = "follow-api.example/adgox/ddq/api/v1/query/relationship/of/teach";
    private static final String REFUSE = "follow-api.example/adgox/ddq/api/v1/get/notget/teacher";
    private static final String RANKING = "api.example/adgox/ddq/api/v1/query/personal/ranking";
    /** A gateway's error page: no JSON. */
    private static final MockResponse BAD_GATEWAY = new MockResponse().setResponseCode(502).setBody("Bad Gateway");
    /** The connection drops once the request is sent. */
    private static final MockResponse DROPPED = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);

    /** The stand-in answers the endpoint so until follow().register(server()) restores it. */
    private static void answer(String endpoint, final MockResponse reply) {
        // The handler ignores the request, so each call to the endpoint gets the same reply until
        // the routes are restored.
        server().route(endpoint, exchange -> reply);
    }

    /** Runs the main looper until the toast shows and no loading overlay is up. */
    private static void awaitMessage(final String message) throws Exception {
        // Waiting also for any ProgressDialog to close lets the screen finish handling the reply
        // before the test moves on.
        waitUntil(() -> message.equals(toast()) && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // Clearing the toast keeps the next awaitMessage from matching this one.
        ShadowToast.reset();
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = fragment(activity, type);
        // Returns null while the fragment has not been added yet, so callers can poll on it.
        return fragment == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.btn_edit_address);
    }

    /** Taps the row's button and confirms the dialog that tells what the server did. */
    private static String pressAndConfirm(View row, int button) throws Exception {
        // The dialog shown before the tap is kept, so the wait can tell a new dialog from an old
        // one.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(row.findViewById(R.id.tv_btn));
        // A new dialog without tv_content, such as a loading overlay, does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // The given button answers the dialog; the message read before it is returned for the
        // caller to compare.
        click(dialog.findViewById(button));
        return message;
    }

    /** The traders I follow and my followers, each with its button and confirmation; back. */
    @Test
    public void myFollowCancelsAndRefuses() throws Exception {
        AccountModule.User me = signIn();
        AccountModule.User trader = accounts().createUser(newMobile(), "abc12345");
        AccountModule.User fan = accounts().createUser(newMobile(), "abc12345");
        // me follows the trader and the fan follows me, so each list holds one row.
        follow().follow(me.userId, trader.userId);
        follow().follow(fan.userId, me.userId);

        final MyFollowActivity activity = start(MyFollowActivity.class);
        // Both tabs' lists must exist and have adapters before rows are looked up.
        waitUntil(() -> list(activity, MyFollowFragment.class) != null && list(activity, MyFollowFragment.class).getAdapter() != null
                && list(activity, MyFansFragment.class) != null && list(activity, MyFansFragment.class).getAdapter() != null);
        // Rows are found by the masked mobile in their tv_name.
        View followed = row(list(activity, MyFollowFragment.class), R.id.tv_name, masked(trader.mobile));
        assertEquals("取消跟买", text(followed, R.id.tv_btn));
        // The cancel dialog's message names the trader's masked mobile; confirming empties the
        // list and removes the relation on the backend.
        assertEquals("已取消跟学" + masked(trader.mobile), pressAndConfirm(followed, R.id.tv_ensure));
        waitUntil(() -> list(activity, MyFollowFragment.class).getAdapter().getItemCount() == 0);
        assertFalse(follow().follows(me.userId, trader.userId));

        View follower = row(list(activity, MyFansFragment.class), R.id.tv_name, masked(fan.mobile));
        assertEquals("拒绝跟买", text(follower, R.id.tv_btn));
        // Refusing the follower is answered through tv_cancel here, and it removes the fan's
        // relation to me.
        assertEquals("已拒绝" + masked(fan.mobile) + "跟买", pressAndConfirm(follower, R.id.tv_cancel));
        waitUntil(() -> list(activity, MyFansFragment.class).getAdapter().getItemCount() == 0);
        assertFalse(follow().follows(fan.userId, me.userId));

        click(activity.findViewById(R.id.iv_back));
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** A trader's profile, profit chart and last orders; following updates the count. */
    @Test
    public void traderDetailShowsProfitsOrdersAndFollows() throws Exception {
        AccountModule.User me = signIn();
        AccountModule.User trader = accounts().createUser(newMobile(), "abc12345");
        long now = System.currentTimeMillis();
        // Three closed orders with profits of 30, -10 and 20, placed 30, 20 and 10 seconds ago,
        // plus one held order.
        closedOrder(trader.userId, 30, now - 30000);
        closedOrder(trader.userId, -10, now - 20000);
        closedOrder(trader.userId, 20, now - 10000);
        held(trader.userId, 101, 1, 1, 3600);

        // The trader is passed as followerId, as a string.
        Intent intent = new Intent().putExtra("followerId", String.valueOf(trader.userId));
        final FollowUserDetailActivity activity = start(FollowUserDetailActivity.class, intent);
        waitUntil(() -> fragment(activity, ProfitCountFragment.class) != null && fragment(activity, LastOrdersFragment.class) != null);
        assertEquals(masked(trader.mobile) + "的订购", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("0人正在跟TA学", text(activity.getWindow().getDecorView(), R.id.tv_follow_num));
        assertEquals("+ 跟TA学赚钱", text(activity.getWindow().getDecorView(), R.id.tv_follow));

        View chart = fragment(activity, ProfitCountFragment.class).getView();
        // The total is the sum of the closed profits: 30 - 10 + 20 = 40, shown with two decimals.
        assertEquals("40.00元", text(chart, R.id.tv_amount));
        assertEquals("30.0", text(chart, R.id.tv_up1));
        // A loss shows its size in the down bar, so -10 gives 10.0, and the second up bar is
        // hidden.
        assertEquals("10.0", text(chart, R.id.tv_down2));
        assertEquals("20.0", text(chart, R.id.tv_up3));
        assertEquals(View.INVISIBLE, chart.findViewById(R.id.up2).getVisibility());

        final RecyclerView orders = fragment(activity, LastOrdersFragment.class).getView().findViewById(R.id.rv);
        waitUntil(() -> orders.getAdapter() != null);
        java.util.List<View> rows = rows(orders);
        // There are four rows: the held order first, with no close price, then the closed orders
        // newest first, so +20 comes before -10.
        assertEquals(4, rows.size());
        assertEquals("平仓价  ---", text(rows.get(0), R.id.tv_sell_price));
        assertEquals("+20.00元", text(rows.get(1), R.id.tv_profit_content));
        assertEquals("-10.00元", text(rows.get(2), R.id.tv_profit_content));

        final Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(R.id.tv_follow));
        // Following goes through a confirmation dialog; confirming raises the count from 0 to 1
        // and changes the button label.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_content));
        click(dialog.findViewById(R.id.tv_ensure));
        waitUntil(() -> "1人正在跟TA学".equals(text(activity.getWindow().getDecorView(), R.id.tv_follow_num)));
        assertEquals("已跟学", text(activity.getWindow().getDecorView(), R.id.tv_follow));
        assertTrue(follow().follows(me.userId, trader.userId));
    }

    /** A list or a refusal without a readable reply is told; a refused reload keeps the list usable. */
    @Test
    public void myFollowTellsFailuresAndKeepsItsList() throws Exception {
        AccountModule.User me = signIn();
        AccountModule.User fan = accounts().createUser(newMobile(), "abc12345");
        follow().follow(fan.userId, me.userId);
        try {
            // The relations list gets a 502 page with no JSON, which the screen reports as a data
            // error.
            answer(RELATIONS, BAD_GATEWAY);
            start(MyFollowActivity.class);
            awaitMessage("数据获取错误");
            // The routes are restored before the second screen, so its lists load normally.
            follow().register(server());

            final MyFollowActivity activity = start(MyFollowActivity.class);
            waitUntil(() -> list(activity, MyFansFragment.class) != null && list(activity, MyFansFragment.class).getAdapter() != null);
            View follower = row(list(activity, MyFansFragment.class), R.id.tv_name, masked(fan.mobile));
            // Only the refuse call is dropped, and the tap reports a network failure.
            answer(REFUSE, DROPPED);
            click(follower.findViewById(R.id.tv_btn));
            awaitMessage("网络连接失败，请检查网络");
            follow().register(server());

            // After a refusal the list is reloaded; that reload fails with a busy reply, and its
            // message is shown.
            answer(RELATIONS, Exchange.fail("SYSTEM_BUSY", "系统繁忙"));
            pressAndConfirm(follower, R.id.tv_ensure);
            awaitMessage("系统繁忙");
            // The row stays tappable after the failed reload and opens the detail screen with the
            // fan's id.
            click(follower.findViewById(R.id.tv_name));
            Intent detail = nextStarted(activity);
            assertEquals(FollowUserDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(String.valueOf(fan.userId), detail.getStringExtra("followerId"));
        } finally {
            follow().register(server());
        }
    }

    /** The page or its refresh after following without a readable reply, or a refresh without data, is told. */
    @Test
    public void traderDetailTellsFailures() throws Exception {
        signIn();
        AccountModule.User trader = accounts().createUser(newMobile(), "abc12345");
        Intent intent = new Intent().putExtra("followerId", String.valueOf(trader.userId));
        try {
            // The first page load has its ranking connection dropped.
            answer(RANKING, DROPPED);
            start(FollowUserDetailActivity.class, intent);
            awaitMessage("网络连接失败，请检查网络");
            follow().register(server());

            final FollowUserDetailActivity activity = start(FollowUserDetailActivity.class, intent);
            waitUntil(() -> fragment(activity, ProfitCountFragment.class) != null);
            // A refresh after following that gets either a 502 page or a success reply with no
            // data shows the same data error.
            for (MockResponse refresh : new MockResponse[]{BAD_GATEWAY, Exchange.ok(null)}) {
                answer(RANKING, refresh);
                final Dialog before = ShadowDialog.getLatestDialog();
                click(activity.findViewById(R.id.tv_follow));
                waitUntil(() -> ShadowDialog.getLatestDialog() != before);
                click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
                awaitMessage("数据获取错误");
            }
        } finally {
            follow().register(server());
        }
    }

    /** Leaving a follow screen while its reply is on the way: the reply finds the screen gone and is dropped. */
    @Test
    public void leavingWhileLoadingDropsTheReply() throws Exception {
        signIn();
        Map<String, Object> profile = new HashMap<>();
        // An empty order_detail list gives the ranking reply a body without orders.
        profile.put("order_detail", new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUserDetailActivity.class).putExtra("followerId", "1");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        try {
            // Both replies are delayed by one second, so they are still on their way when setup
            // returns.
            answer(RELATIONS, Exchange.ok(new ArrayList<>()).setHeadersDelay(1, TimeUnit.SECONDS));
            answer(RANKING, Exchange.ok(profile).setHeadersDelay(1, TimeUnit.SECONDS));
            for (ActivityController<?> screen : new ActivityController<?>[]{Robolectric.buildActivity(MyFollowActivity.class),
                    Robolectric.buildActivity(FollowUserDetailActivity.class, intent)}) {
                screen.setup();
                long end = System.currentTimeMillis() + 30000;
                // Sleeping while the main looper has nothing queued waits for work to reach it;
                // the 30-second cap keeps the test from hanging.
                while (looper.isIdle() && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                // The screen is destroyed before that queued work runs, and idling then runs it
                // against the destroyed screen; the test asserts nothing beyond no exception being
                // thrown.
                screen.pause().stop().destroy();
                looper.idle();
            }
        } finally {
            follow().register(server());
        }
    }
}
