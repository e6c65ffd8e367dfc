package com.bramerel.me;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.ebec.SettingActivity;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.address.AddressListActivity;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.user.message.MessageActivity;
import com.bramerel.ebec.user.mine.MineFragment;
import com.bramerel.ebec.user.mine.MineEnterpriseFragment;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.user.mine.NewMineFragment;
import com.bramerel.ebec.user.mine.UserInfoActivity;
import com.bramerel.ebec.user.realname.NameAuthActivity;
import com.bramerel.ebec.user.ticket.TicketActivity;
import com.bramerel.ebec.web.WebViewActivity;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.order.bill.BillActivity;
import com.bramerel.pay.password.SetFundPwdActivity;
import com.bramerel.pay.recharge.RechargeActivity;
import com.bramerel.product.merge.MergeOrderActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.widget.dialog.ShareDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * host, click, text, waitUntil, signIn and masked come in through MeTest, since none of them is
 * imported.
 */
public class MeTabTest extends MeTest {

    /** Signed out, every row of the me tab asks for sign-in. */
    @Test
    public void signedOutMeTabAsksForSignIn() throws Exception {
        // The session is cleared before the fragment is hosted, so its view is built in the
        // signed-out state.
        SessionManager.getDefault().clear();
        Host host = host(MineFragment.newInstance());
        // Each click is followed at once by assertStarted, so the intent checked is the one that
        // this row's click started.
        for (int id : new int[]{R.id.tv_tip_login, R.id.img_avatar, R.id.btn_my_tickets, R.id.btn_realname,
                R.id.btn_bill, R.id.btn_address, R.id.btn_setting, R.id.btn_share, R.id.btn_myQR}) {
            click(host.getWindow().getDecorView(), id);
            assertStarted(host, LoginActivity.class);
        }
    }

    /** A person sees their account and reaches each of its screens. */
    @Test
    public void personMeTabShowsAccountAndOpensItsScreens() throws Exception {
        AccountModule.User user = signIn();
        // The balance is set before the fragment is hosted, so the first load already sees it.
        user.balance = 1234.5;
        MinePersonalFragment mine = MinePersonalFragment.newInstance();
        Host host = host(mine);
        // The hint is raised by hand, as a view pager does for the page on screen; the values
        // below are then polled for.
        mine.setUserVisibleHint(true);
        View root = mine.getView();
        // A balance of 1234.5 is shown with two decimals, as 1234.50.
        waitUntil(() -> text(root, R.id.tv_balance).equals("1234.50"));
        // The mobile is expected masked, not in full.
        assertEquals(masked(user.mobile), text(root, R.id.tv_mobile));
        // A freshly signed-in account has no real name yet, so the unverified label is expected.
        assertEquals("未认证", text(root, R.id.tv_status_certification));
        // A new account has an unread welcome message.
        waitUntil(() -> image(root, R.id.message) == R.drawable.xiaoxihong);

        // Each click below is checked against the next started intent before the following click,
        // so the pairs must stay in this order.
        click(root, R.id.message);
        assertStarted(host, MessageActivity.class);
        click(root, R.id.btn_ticket);
        assertStarted(host, TicketActivity.class);
        click(root, R.id.btn_certification);
        assertStarted(host, NameAuthActivity.class);
        click(root, R.id.btn_address);
        assertStarted(host, AddressListActivity.class);
        click(root, R.id.img_avatar);
        assertStarted(host, UserInfoActivity.class);
        click(root, R.id.btn_recharge);
        assertStarted(host, RechargeActivity.class);
        // No fund password yet: withdrawing starts by setting one.
        click(root, R.id.btn_withdraw);
        assertStarted(host, SetFundPwdActivity.class);
        click(root, R.id.btn_bill);
        assertStarted(host, BillActivity.class);
        click(root, R.id.btn_help);
        assertStarted(host, WebViewActivity.class);
        click(root, R.id.btn_setting);
        assertStarted(host, SettingActivity.class);
    }

    /** Share hands the invite page to the share SDK; the QR code encodes the same invite link. */
    @Test
    public void shareAndQrCodeCarryTheInviteLink() throws Exception {
        AccountModule.User user = signIn();
        MinePersonalFragment mine = MinePersonalFragment.newInstance();
        host(mine);
        View root = mine.getView();
        click(root, R.id.btn_share);
        // getLatestDialog gives the dialog that the share click just opened.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertEquals("我的邀请码：" + user.invitationCode,
                text(share.getWindow().getDecorView(), R.id.widget_share_invitation_code));
        click(share.getWindow().getDecorView(), R.id.widget_share_submit);
        // Submitting opens an alert with the invite title and dismisses the share dialog; both are
        // checked right after the click.
        assertEquals("邀请好友一起来", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(share.isShowing());

        click(root, R.id.btn_myQR);
        Dialog qr = ShadowDialog.getLatestDialog();
        // The QR image is read back from the ImageView's BitmapDrawable.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_QR)).getDrawable()).getBitmap();
        // One int per pixel: width times height entries, filled row by row with a stride of one
        // width.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance of the ARGB pixels into black and white, and
        // QRCodeReader decodes that into the encoded text; a failed decode throws and fails the
        // test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded link must carry user.userId as its invitationCode parameter, followed by two
        // fixed parameters.
        assertEquals("https://invite.example/adgox/ddtj/index.html?invitationCode=" + user.userId
                + "&exchange=CB_GUOXIANG&memberChannel=999", text);
        click(qr.getWindow().getDecorView(), R.id.iv_close);
        assertFalse(qr.isShowing());
    }

    /** The enterprise me tab and the newer me screen, with the profile screen they open. */
    @Test
    public void enterpriseAndNewMeScreensWork() throws Exception {
        AccountModule.User user = signIn();
        MineEnterpriseFragment enterprise = MineEnterpriseFragment.newInstance();
        Host host = host(enterprise);
        View root = enterprise.getView();
        // The enterprise tab's mobile is read right after hosting, without waiting.
        assertEquals(masked(user.mobile), text(root, R.id.tv_mobile));
        click(root, R.id.btn_bill);
        // Its bill button opens the merged order screen, not BillActivity.
        assertStarted(host, MergeOrderActivity.class);
        click(root, R.id.btn_logout);
        // Logout needs confirming: the positive button of the latest dialog is pressed, and the
        // session is then polled until it is signed out.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rae_dialog_positive);
        waitUntil(() -> !SessionManager.getDefault().isLogin());

        NewMineFragment mine = NewMineFragment.newInstance();
        Host newHost = host(mine);
        View view = mine.getView();
        // After the logout above, the newer screen starts with its signed-out panel visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.info_nologin).getVisibility());
        click(view, R.id.tv_login_tips_nologin);
        assertStarted(newHost, LoginActivity.class);
        // A second account signs in without the fragment being told; only the posted LoginEvent
        // makes it switch.
        AccountModule.User other = signIn();
        other.balance = 88;
        EventBus.getDefault().post(new LoginEvent(true));
        // The panel switch is checked without waiting, while the balance and the mobile arrive
        // with the reload: 88 shows as 88.00, and the mobile is unmasked.
        assertEquals(View.VISIBLE, view.findViewById(R.id.info_login).getVisibility());
        waitUntil(() -> text(view, R.id.tv_balance).equals("88.00")
                && text(view, R.id.tv_login_tips).equals(other.mobile));
        click(view, R.id.btn_certification);
        assertStarted(newHost, NameAuthActivity.class);
        click(view, R.id.tv_mobile);
        // The intent that the tap started is launched as a real activity, so the profile screen's
        // own texts can be checked.
        UserInfoActivity info = start(UserInfoActivity.class, assertStarted(newHost, UserInfoActivity.class));
        View infoRoot = info.getWindow().getDecorView();
        assertEquals("手机号：" + masked(other.mobile), text(infoRoot, R.id.tv_mobile));
        assertEquals("邀请码：" + other.invitationCode, text(infoRoot, R.id.tv_invitation_code));
        assertEquals("实名认证：未认证", text(infoRoot, R.id.tv_real_name));
    }

    /**
     * A me tab whose view goes (as a pager page's does) while its answers are on their way, or that
     * was made signed out and then sees a sign-in, shows the account again when its view is back.
     */
    @Test
    public void meTabsOutliveTheirViews() throws Exception {
        // RxJava errors that reach the global handler are collected instead of thrown, so the
        // final check can list them.
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Requests are answered at once, so their answers wait on the main thread while the view goes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            AccountModule.User user = signIn();
            user.balance = 12;
            MinePersonalFragment personal = MinePersonalFragment.newInstance();
            // The empty fragment only provides the activity; personal is added and detached by
            // hand, as a pager page loses its view.
            Host host = host(new Fragment());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, personal).commitNow();
            // Detaching drops the view; idling the main looper then delivers the queued replies
            // while no view exists.
            host.getSupportFragmentManager().beginTransaction().detach(personal).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // Reattaching builds a new view, which must again show the balance of 12 as 12.00.
            host.getSupportFragmentManager().beginTransaction().attach(personal).commitNow();
            waitUntil(() -> text(personal.getView(), R.id.tv_balance).equals("12.00"));

            // Clearing the session makes NewMineFragment start signed out, and the signIn that
            // follows posts no event.
            SessionManager.getDefault().clear();
            NewMineFragment mine = NewMineFragment.newInstance();
            Host newHost = host(mine);
            AccountModule.User other = signIn();
            other.balance = 88;
            // The share dialog already uses the new account's code, read when the button is
            // tapped.
            click(mine.getView(), R.id.btn_share);
            assertEquals("我的邀请码：" + other.invitationCode, text(ShadowDialog.getLatestDialog().getWindow()
                    .getDecorView(), R.id.widget_share_invitation_code));
            // The LoginEvent is posted while the view is detached; after reattaching, the mobile
            // is expected at once.
            newHost.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
            EventBus.getDefault().post(new LoginEvent(true));
            newHost.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
            assertEquals(other.mobile, text(mine.getView(), R.id.tv_login_tips));
            // A second detach with the looper idled lets the reload's reply land while the view is
            // gone, and the balance must still show after reattaching.
            newHost.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            newHost.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
            waitUntil(() -> text(mine.getView(), R.id.tv_balance).equals("88.00"));
            // Comparing the list's text puts every collected error into the failure message.
            assertEquals("[]", crashes.toString());
        } finally {
            // reset drops both the error handler and the io scheduler override, so later tests get
            // RxJava's defaults.
            RxJavaPlugins.reset();
        }
    }

    /** The phone is masked only when it has its 11 digits. */
    @Test
    public void phoneMasking() {
        assertEquals("138****5678", Rx.blockingPhone("13812345678"));
        assertEquals("1381234", Rx.blockingPhone("1381234"));
        assertNull(Rx.blockingPhone(null));
    }
}
