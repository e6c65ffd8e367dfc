/*
 * Exercises the welfare screens against the test server. These are the welfare tab with its
 * invitation counts and two claimable vouchers, the profit rankings for day, week and month, and
 * the rule, my-users, bonus, income and daily pages. Invitees and closed orders are seeded with
 * invitee and closedOrder, timed relative to midnight(), before a screen is started or a fragment
 * is hosted. waitUntil holds each assertion until the asynchronous answer is on screen. One test
 * swaps RxJava's io scheduler and error handler to check that fragments removed before their data
 * arrives cause no error, then resets both in a finally block.
 */
package com.bramerel.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bramerel.ebec.follow.activity.FollowUserDetailActivity;
import com.bramerel.ebec.follow.activity.MyFollowActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.moments.activity.MomentsHomeActivity;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.welfare.campaign.DailyActivity;
import com.bramerel.ebec.welfare.common.WefareMyBounsActivity;
import com.bramerel.ebec.welfare.common.WelfareCustomerBuyActivity;
import com.bramerel.ebec.welfare.common.WelfareDiandianPointActivity;
import com.bramerel.ebec.welfare.common.WelfareIncomeCountActivity;
import com.bramerel.ebec.welfare.common.WelfareInoutFlowActivity;
import com.bramerel.ebec.welfare.common.WelfareMyuserActivity;
import com.bramerel.ebec.welfare.common.WelfareRuleActivity;
import com.bramerel.ebec.welfare.fragment.LotteryFragment;
import com.bramerel.ebec.welfare.fragment.ShareFragment;
import com.bramerel.ebec.welfare.fragment.SignFragment;
import com.bramerel.ebec.welfare.fragment.WelfareRankingFragment;
import com.bramerel.ebec.welfare.index.IndexWelfareFragment;
import com.bramerel.ebec.welfare.rank.WelfareRankingActivity;
import com.bramerel.module.AppRouter;
import com.bramerel.stub.AccountModule;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.SerializableRefreshLayout;
import com.rae.swift.session.SessionManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelfareTest extends SocialTest {

    /** A user that the inviter brought in; with a cash order when cash is true. */
    private static AccountModule.User invitee(AccountModule.User inviter, boolean cash) {
        AccountModule.User user = accounts().createUser(newMobile(), "abc12345");
        // The invitee is tied to the inviter by copying the inviter's invitation code into its
        // inviterCode.
        user.inviterCode = inviter.invitationCode;
        if (cash) {
            // With cash set, the invitee gets an order with profit 1 closed now. The welfare tab
            // counts such a user as a cash-ordering invitee.
            closedOrder(user.userId, 1, System.currentTimeMillis());
        }
        return user;
    }

    private static View welfareTab() throws Exception {
        final FragmentActivity activity = host(IndexWelfareFragment.newInstance());
        final View root = activity.findViewById(R.id.tv_unit);
        // root is the view with id tv_unit in the host. A non-empty invitation text means the
        // tab's data has arrived.
        waitUntil(() -> !text(root, R.id.cu_percent_up).isEmpty());
        return root;
    }

    /** The welfare tab shows the invitations and vouchers, claims one, and opens its pages. */
    @Test
    public void welfareTabClaimsVoucherAndOpensPages() throws Exception {
        AccountModule.User me = signIn();
        invitee(me, true);
        invitee(me, false);
        final View root = welfareTab();
        // Two invitees, one of them with a cash order, give the counts 2 and 1.
        assertEquals("您已邀请注册用户：2人", text(root, R.id.cu_percent_up));
        assertEquals("您已邀请现金订购用户：1人", text(root, R.id.cu_green));
        // ll_rank shows the state of the voucher claimed with iv_rec_tic88, and cu_percent_down
        // the one claimed with iv_rec_tic28. tic_1 on both means claims are waiting.
        assertEquals(R.drawable.tic_1, image(root, R.id.ll_rank));
        assertEquals(R.drawable.tic_1, image(root, R.id.cu_percent_down));

        click(root.findViewById(R.id.iv_rec_tic28));
        // One cash invitee earns one claim of this voucher. After claiming it the icon turns to
        // tic_2 and the toast reports 0 left, while the other voucher keeps tic_1.
        waitUntil(() -> image(root, R.id.cu_percent_down) == R.drawable.tic_2);
        assertEquals("领取成功,还剩0张可领取", toast());
        assertEquals(R.drawable.tic_1, image(root, R.id.ll_rank));

        // The root's context is the hosting activity, which started() reads the launched
        // activities from.
        Activity host = (Activity) root.getContext();
        click(root.findViewById(R.id.ll_ddylb));
        assertEquals(WelfareRankingActivity.class.getName(), started(host));
        click(root.findViewById(R.id.ll_ddq));
        assertEquals(MomentsHomeActivity.class.getName(), started(host));
        click(root.findViewById(R.id.iv_toshare));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains("呼朋唤友"));
    }

    /** Signed out, the welfare tab's share (its link names the user) asks for sign-in first. */
    @Test
    public void signedOutWelfareShareAsksForSignIn() throws Exception {
        // Clearing the default session signs the user out before the tab is hosted.
        SessionManager.getDefault().clear();
        FragmentActivity host = host(IndexWelfareFragment.newInstance());
        click(host.findViewById(R.id.iv_toshare));
        assertEquals(LoginActivity.class.getName(), started(host));
    }

    /** The rankings and the welfare tab, left before their data came, let it go. */
    @Test
    public void welfarePagesLeftBeforeTheirData() throws Exception {
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // Errors that RxJava cannot deliver are added to crashes instead of being thrown, so the
        // test can assert that there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The ranking is answered at once, so its answer waits on the main thread while the view goes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            signIn();
            WelfareRankingFragment ranking = WelfareRankingFragment.newInstance("day", new SerializableRefreshLayout());
            FragmentActivity host = host(new Fragment());
            // The ranking fragment is added to an empty host and detached in two immediate
            // commits. Its view is therefore gone by the time idle handles the answer the
            // trampoline produced.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
            host.getSupportFragmentManager().beginTransaction().detach(ranking).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // crashes prints "[]" only when no error was caught.
            assertEquals("[]", crashes.toString());

            IndexWelfareFragment tab = IndexWelfareFragment.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab's own thread hands its answer to the main thread (10 s at most).
            long end = System.currentTimeMillis() + 10000;
            // Loops while the main looper has nothing queued, for at most 10 seconds. The
            // following idle then runs whatever the tab's thread posted after its view was
            // detached.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restoring RxJava's defaults keeps the trampoline scheduler and the error list out of
            // later tests.
            RxJavaPlugins.reset();
        }
    }

    private static RecyclerView rankingList(FragmentActivity activity, String time) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Picks the fragment whose "time" argument matches and that still has a view. Returns
            // the list with id btn_edit_address inside it, or null.
            if (time.equals(fragment.getArguments().getString("time")) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.btn_edit_address);
            }
        }
        return null;
    }

    private static View rankingRow(FragmentActivity activity, String time, AccountModule.User user) {
        RecyclerView rv = rankingList(activity, time);
        // Returns null while the list or its adapter is missing, which lets waitUntil keep
        // polling. Otherwise it returns the row whose tv_user_phone shows the user's full mobile.
        return rv == null || rv.getAdapter() == null ? null : row(rv, R.id.tv_user_phone, user.mobile);
    }

    /** The three rankings, a row's details, the trader's page, help, my follow, refresh. */
    @Test
    public void rankingsShowDetailsHelpAndRefresh() throws Exception {
        signIn();
        final AccountModule.User trader = accounts().createUser(newMobile(), "abc12345");
        // One hour before today's midnight is 23:00 yesterday, which puts this order in the "day"
        // list.
        closedOrder(trader.userId, 120, midnight(0) - 3600 * 1000L);
        final WelfareRankingActivity activity = start(WelfareRankingActivity.class);
        waitUntil(() -> rankingRow(activity, "day", trader) != null);
        View row = rankingRow(activity, "day", trader);
        // The profit is shown signed with two decimals, so 120 becomes "+120.00".
        assertEquals("+120.00", text(row, R.id.tv_profit_title));
        assertEquals("1363.64%", text(row, R.id.tv_winrate));
        // The arrow toggles the row's detail: the first tap shows ll_detail with icon_arrow_up,
        // the second hides it.
        click(row.findViewById(R.id.iv_arrow));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(R.drawable.icon_arrow_up, image(row, R.id.iv_arrow));
        click(row.findViewById(R.id.iv_arrow));
        assertEquals(View.GONE, row.findViewById(R.id.ll_detail).getVisibility());
        // Tapping the row itself opens the trader's follow detail, with the trader id passed as a
        // string in "followerId".
        row.performClick();
        Intent detail = nextStarted(activity);
        assertEquals(FollowUserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(trader.userId), detail.getStringExtra("followerId"));

        click(activity.findViewById(R.id.tv_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) help.findViewById(R.id.tv_help)).getText().toString().startsWith("盈利榜按已平仓订单的盈利排名"));
        help.dismiss();
        click(activity.findViewById(R.id.tv_mine_followed));
        assertEquals(MyFollowActivity.class.getName(), started(activity));

        final AccountModule.User late = accounts().createUser(newMobile(), "abc12345");
        closedOrder(late.userId, 80, midnight(0) - 3600 * 1000L);
        ((CommonRefreshLayout) activity.findViewById(R.id.tv_unit)).autoRefresh(true);
        waitUntil(() -> rankingRow(activity, "day", late) != null);
    }

    /** The rule page, my users and the screens they open, income, points and the daily page. */
    @Test
    public void otherWelfareScreensOpenAndNavigate() throws Exception {
        signIn();
        // The points activity only serves as a context for AppRouter; each route is read back
        // through nextStarted.
        Activity any = start(WelfareDiandianPointActivity.class);
        AppRouter.routeToWelfRule(any);
        Intent rule = nextStarted(any);
        assertEquals(WelfareRuleActivity.class.getName(), rule.getComponent().getClassName());
        WebView web = start(WelfareRuleActivity.class, rule).findViewById(R.id.et_phone);
        // The rule page loads an HTML file bundled in the app's assets.
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

        AppRouter.routeToWelfMyuser(any);
        WelfareMyuserActivity myUser = start(WelfareMyuserActivity.class, nextStarted(any));
        click(myUser.findViewById(R.id.tv_buy));
        assertEquals(WelfareCustomerBuyActivity.class.getName(), started(myUser));
        click(myUser.findViewById(R.id.tv_bonus));
        WefareMyBounsActivity bonus = start(WefareMyBounsActivity.class, nextStarted(myUser));
        click(bonus.findViewById(R.id.tv_inout_flow));
        assertEquals(WelfareInoutFlowActivity.class.getName(), started(bonus));
        // These two activities are also started directly, without an intent from their launching
        // screens, to check that they open that way.
        start(WelfareInoutFlowActivity.class);
        start(WelfareCustomerBuyActivity.class);
        click(bonus.findViewById(R.id.iv_back));
        assertTrue(bonus.isFinishing());

        WelfareIncomeCountActivity income = start(WelfareIncomeCountActivity.class);
        click(income.findViewById(R.id.tv_inout_flow));
        assertEquals(WelfareInoutFlowActivity.class.getName(), started(income));
        click(income.findViewById(R.id.iv_back));
        assertTrue(income.isFinishing());

        DailyActivity daily = start(DailyActivity.class);
        // executePendingTransactions applies the daily page's fragment show and hide before the
        // check. Each loop requires that only the chosen tab's fragment is visible: sign at first,
        // then lottery, then share.
        daily.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment fragment : fragments(daily)) {
            assertEquals(fragment instanceof SignFragment, !fragment.isHidden());
        }
        click(daily.findViewById(R.id.tv_lottery));
        daily.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment fragment : fragments(daily)) {
            assertEquals(fragment instanceof LotteryFragment, !fragment.isHidden());
        }
        click(daily.findViewById(R.id.tv_share));
        daily.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment fragment : fragments(daily)) {
            assertEquals(fragment instanceof ShareFragment, !fragment.isHidden());
        }
    }

    private static java.util.List<android.app.Fragment> fragments(Activity activity) {
        java.util.List<android.app.Fragment> list = new java.util.ArrayList<>();
        // Collects the fragments in the order sign, lottery, share. The size check fails if the
        // daily page holds more or fewer than three fragments of these kinds.
        for (Class<?> type : new Class<?>[]{SignFragment.class, LotteryFragment.class, ShareFragment.class}) {
            for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    list.add(fragment);
                }
            }
        }
        assertEquals(3, list.size());
        return list;
    }

    /** Rule: the first three rows get medals, later rows their number; rows past ten still expand. */
    @Test
    public void rankingMedalsPastThreeRows() throws Exception {
        signIn();
        for (int i = 0; i < 12; i++) {
            // Twelve traders with profits from 500000 to 500011 are seeded, each closed at 01:00
            // yesterday, so the day list holds at least these twelve rows.
            closedOrder(accounts().createUser(newMobile(), "abc12345").userId, 500000 + i, midnight(-1) + 3600 * 1000L);
        }
        final WelfareRankingActivity activity = start(WelfareRankingActivity.class);
        waitUntil(() -> rankingList(activity, "day") != null && rankingList(activity, "day").getAdapter() != null);
        java.util.List<View> rows = rows(rankingList(activity, "day"));
        assertTrue(rows.size() >= 12);
        int[] medals = {R.drawable.rank1, R.drawable.rank2, R.drawable.rank3};
        // Rows 0 to 2 show the medal rank1, rank2 or rank3 and hide the number. From row 3 on the
        // number is i + 1, so the fourth row shows "4".
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            if (i < 3) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.iv_rank).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.tv_rank).getVisibility());
                assertEquals(medals[i], image(row, R.id.iv_rank));
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.iv_rank).getVisibility());
                assertEquals(String.valueOf(i + 1), text(row, R.id.tv_rank));
            }
        }
        // Row 11, the twelfth, lies past the first ten and still expands. The second tap closes it
        // again before the scroll check.
        click(rows.get(11).findViewById(R.id.iv_arrow));
        assertEquals(View.VISIBLE, rows.get(11).findViewById(R.id.ll_detail).getVisibility());
        click(rows.get(11).findViewById(R.id.iv_arrow));

        // The top row opened and scrolled away: the rows that take its place show closed.
        RecyclerView list = rankingList(activity, "day");
        click(list.getChildAt(0).findViewById(R.id.iv_arrow));
        for (int i = 0; i < rows.size(); i++) {
            // Each pass scrolls by one row's height and idles the looper, for as many passes as
            // there are rows. Views that leave with the opened row and come back for other
            // positions must show their detail closed, and position 0 itself is skipped.
            list.scrollBy(0, list.getChildAt(0).getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (list.getChildAdapterPosition(row) != 0) {
                    assertEquals(View.GONE, row.findViewById(R.id.ll_detail).getVisibility());
                }
            }
        }
    }

    /** Rule: yesterday's list holds only orders closed yesterday; week and month run up to now. */
    @Test
    public void rankingPeriodSelection() throws Exception {
        signIn();
        AccountModule.User yesterday = accounts().createUser(newMobile(), "abc12345");
        // The seeded closes are at 01:00 yesterday, 00:01 today, midnight 40 days ago, and a loss
        // of 50 at 00:01 today.
        closedOrder(yesterday.userId, 50, midnight(-1) + 3600 * 1000L);
        AccountModule.User today = accounts().createUser(newMobile(), "abc12345");
        closedOrder(today.userId, 50, midnight(0) + 60 * 1000L);
        AccountModule.User old = accounts().createUser(newMobile(), "abc12345");
        closedOrder(old.userId, 50, midnight(-40));
        AccountModule.User loser = accounts().createUser(newMobile(), "abc12345");
        closedOrder(loser.userId, -50, midnight(0) + 60 * 1000L);

        final WelfareRankingActivity activity = start(WelfareRankingActivity.class);
        waitUntil(() -> rankingRow(activity, "day", yesterday) != null
                && rankingRow(activity, "week", today) != null && rankingRow(activity, "month", today) != null);
        // The day list excludes the order closed today, while week and month include it. The
        // 40-day-old order appears in none of the three lists, and neither does the loss.
        assertNull(rankingRow(activity, "day", today));
        for (String time : new String[]{"day", "week", "month"}) {
            assertNull(rankingRow(activity, time, old));
            assertNull(rankingRow(activity, time, loser));
        }
    }

    /** Rule: a voucher shows none earned (0), some to claim (1) or all claimed (2); claims count down. */
    @Test
    public void voucherStateAndCountDown() throws Exception {
        AccountModule.User me = signIn();
        // Two invitees without cash orders earn two claims of the tic88 voucher and none of the
        // tic28 voucher, hence tic_1 and tic_0.
        invitee(me, false);
        invitee(me, false);
        final View root = welfareTab();
        assertEquals(R.drawable.tic_1, image(root, R.id.ll_rank));
        assertEquals(R.drawable.tic_0, image(root, R.id.cu_percent_down));

        // The tic28 tap, with no claim earned, shows no toast. After the tic88 claim only one
        // toast has been shown, and it reports 1 left.
        click(root.findViewById(R.id.iv_rec_tic28));
        click(root.findViewById(R.id.iv_rec_tic88));
        waitUntil(() -> "领取成功,还剩1张可领取".equals(toast()));
        assertEquals(1, ShadowToast.shownToastCount());
        click(root.findViewById(R.id.iv_rec_tic88));
        // The second tic88 claim uses the last one and turns ll_rank to tic_2.
        waitUntil(() -> image(root, R.id.ll_rank) == R.drawable.tic_2);
        assertEquals("领取成功,还剩0张可领取", toast());
    }
}
