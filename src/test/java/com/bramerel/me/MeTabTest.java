package com.bramerel.me;

import android.widget.ImageView;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.address.AddressListActivity;
import com.bramerel.ebec.user.message.MessageActivity;
import com.bramerel.ebec.user.mine.MineFragment;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.user.mine.UserInfoActivity;
import com.bramerel.ebec.user.realname.NameAuthActivity;
import com.bramerel.ebec.user.ticket.TicketActivity;
import com.bramerel.stub.AccountModule;
import com.rae.swift.session.SessionManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends MeTest {

    private static final String LOGIN = "com.bramerel.ebec.user.login.LoginActivity";

    /** Signed out, every row of the me tab asks for sign-in. */
    @Test
    public void signedOutMeTabAsksForSignIn() throws Exception {
        SessionManager.getDefault().clear();
        Host host = host(MineFragment.newInstance());
        for (int id : new int[]{R.id.tv_tip_login, R.id.img_avatar, R.id.btn_my_tickets, R.id.btn_realname,
                R.id.btn_bill, R.id.btn_address, R.id.btn_setting, R.id.btn_share, R.id.btn_myQR}) {
            click(host.getWindow().getDecorView(), id);
            assertRouted(host, "/login/index", LOGIN);
        }
    }

    /** A person sees their account and reaches each of its screens. */
    @Test
    public void personMeTabShowsAccountAndOpensItsScreens() throws Exception {
        AccountModule.User user = signIn();
        user.balance = 1234.5;
        MinePersonalFragment mine = MinePersonalFragment.newInstance();
        Host host = host(mine);
        mine.setUserVisibleHint(true);
        android.view.View root = mine.getView();
        waitUntil(() -> text(root, R.id.tv_balance).equals("1234.50"));
        assertEquals(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7), text(root, R.id.tv_mobile));
        assertEquals("未认证", text(root, R.id.tv_status_certification));
        // A new account has an unread welcome message.
        ImageView message = root.findViewById(R.id.message);
        waitUntil(() -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.xiaoxihong);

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
        assertRouted(host, "/balance/recharge", "com.bramerel.pay.recharge.RechargeActivity");
        // No fund password yet: withdrawing starts by setting one.
        click(root, R.id.btn_withdraw);
        assertRouted(host, "/payment/password", "com.bramerel.pay.password.SetFundPwdActivity");
        click(root, R.id.btn_bill);
        assertRouted(host, "/order/bill", "com.bramerel.order.bill.BillActivity");
        click(root, R.id.btn_help);
        assertRouted(host, "/home/web", "com.bramerel.ebec.web.WebViewActivity");
        click(root, R.id.btn_setting);
        assertRouted(host, "/home/setting", "com.bramerel.ebec.SettingActivity");
    }
}
