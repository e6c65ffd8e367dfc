/*
 * Exercises the recharge screen against the stub pay server. open() builds RechargeActivity and
 * waits until both lists hold six rows and the balance text is non-empty; submit() taps the submit
 * button and awaits the next started activity. The first test follows the web gateway from a
 * chosen amount to an unpaid payment record and a QR page, then sees the balance update after the
 * server marks the payment paid. The second checks the typed-amount filter and the minimum, and
 * the third walks every pay mode on a taller screen. The controller and view fields are filled by
 * open(), so each test calls it before any other helper here.
 */
package com.bramerel.funds;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramerel.model.InoutFundParam;
import com.bramerel.model.RechargeAmountInfo;
import com.bramerel.pay.R;
import com.bramerel.pay.recharge.AmountAdapter;
import com.bramerel.pay.recharge.InOutFundWebActivity;
import com.bramerel.pay.recharge.RechargeActivity;
import com.bramerel.pay.recharge.WebPayActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.FundsModule;
import com.rae.swift.session.SessionManager;
import com.bramerel.ebec.sdk.TokenInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends FundsTestSupport {

    /**
     * Kept so the first test can pause and resume the same activity instance, which it relies on
     * to see the credited balance.
     */
    private ActivityController<RechargeActivity> mController;
    private RechargeActivity mActivity;
    private RecyclerView mAmounts;
    private RecyclerView mModes;

    /** The recharge screen once its amounts, pay modes and balance have loaded. */
    private View open() throws Exception {
        mController = Robolectric.buildActivity(RechargeActivity.class).setup();
        mActivity = mController.get();
        // The amount chips sit in the RecyclerView with id tv_balance and the pay modes in the one
        // with id tv_percent; the balance text is read from ll_empty_address_layout.
        mAmounts = mActivity.findViewById(R.id.tv_balance);
        mModes = mActivity.findViewById(R.id.tv_percent);
        final View root = mActivity.getWindow().getDecorView();
        // Six pay modes, six amounts and a shown balance mean all three loads have answered; the
        // tests index rows up to 5 and read the balance, so they depend on this wait.
        waitUntil(() -> mModes.getAdapter().getItemCount() == 6 && mAmounts.getAdapter().getItemCount() == 6
                && text(root, R.id.ll_empty_address_layout).length() > 0);
        return root;
    }

    private Intent submit() throws Exception {
        mActivity.findViewById(R.id.tv_recharge_submit).performClick();
        // The start is polled with await rather than read once, so an activity started only after
        // a server answer is still caught.
        return await(() -> nextStarted(mActivity));
    }

    /** Amounts and channels load; a picked amount goes to the web gateway, which gives a QR page and stays unpaid. */
    @Test
    public void rechargeThroughWebChannelLeavesAnUnpaidPayment() throws Exception {
        AccountModule.User user = signIn();
        // Without this package the default pay mode is refused with an install toast, as the third
        // test shows; with it the submit reaches the web gateway.
        install("com.eg.android.AlipayGphone");
        View root = open();
        assertEquals("0.00元", text(root, R.id.ll_empty_address_layout));
        EditText input = mActivity.findViewById(R.id.tv_amount);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("其他金额(10.00元起)", input.getHint().toString());
        assertEquals("100.00元", text(mAmounts.getChildAt(0), R.id.tv_recharge_amount));
        mActivity.findViewById(R.id.tv_address).performClick();
        frame();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_help)
                .startsWith("1. 单笔充值金额最低10元"));
        ShadowDialog.getLatestDialog().dismiss();

        // Row 0 reads 100.00元 but row 1 is picked, and the payment is recorded as 500, so the
        // submitted amount comes from the chosen chip and not from the first one.
        clickRow(mAmounts, 1);
        Intent page = submit();
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("type", 0));
        // The submit alone records one payment in channel 201, still unpaid, and the user's
        // balance stays 0; only markPaid below changes it.
        List<FundsModule.Payment> payments = funds().payments(user.userId);
        assertEquals(1, payments.size());
        assertEquals(500, payments.get(0).amount, 0);
        assertEquals("201", payments.get(0).channel);
        assertFalse(payments.get(0).paid);
        assertEquals(0, user.balance, 0);

        final WebPayActivity pay = start(WebPayActivity.class, page);
        assertEquals(page.getStringExtra("codeUrl"), text(pay.getWindow().getDecorView(), R.id.tv_web_pay_link));
        // The QR image appears only after some delay, so the test waits for a drawable instead of
        // checking once.
        waitUntil(() -> ((ImageView) pay.findViewById(R.id.iv_web_pay_qr)).getDrawable() != null);
        pay.findViewById(R.id.tv_web_pay_open).performClick();
        // The open button hands codeUrl to an ACTION_VIEW intent, leaving the link to whatever app
        // handles it.
        Intent open = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(page.getStringExtra("codeUrl"), open.getDataString());

        // Only the pay server's notice (here the test's) raises the balance; the screen shows it on return.
        funds().markPaid(payments.get(0).orderId);
        // Pausing and resuming the same controller must make the screen read the balance again;
        // 500.00元 is the 500 payment now credited to a balance that was 0.
        mController.pause().resume();
        waitUntil(() -> text(root, R.id.ll_empty_address_layout).equals("500.00元"));
    }

    /** The typed amount: money format only, below the minimum refused (hint, button off), chips and input exclude each other. */
    @Test
    public void typedAmountIsFilteredAndCheckedAgainstMinimum() throws Exception {
        signIn();
        View root = open();
        EditText input = mActivity.findViewById(R.id.tv_amount);
        View submit = mActivity.findViewById(R.id.tv_recharge_submit);
        List<RechargeAmountInfo> chips = ((AmountAdapter) mAmounts.getAdapter()).getInfos();

        // Keys are appended one at a time, as typing would. After 0, 0 and 5 the text is still
        // "0", so a leading zero takes no further digit.
        for (String key : new String[]{"0", "0", "5"}) {
            input.getText().append(key);
        }
        assertEquals("0", input.getText().toString());
        assertFalse(chips.get(0).isSelect());
        // "0.5" is below the 10.00 minimum, so the warning shows in tv_price_new and the submit
        // button is disabled.
        input.getText().append(".5");
        assertEquals("温馨提示：充值金额至少10.00元", text(root, R.id.tv_price_new));
        assertFalse(submit.isEnabled());

        input.setText("");
        // Of "20.125a", the third decimal and the letter are dropped, which leaves 20.12: only
        // digits and one point, with at most two decimals. 20.12 meets the minimum, so the warning
        // clears and submit is enabled.
        for (String key : new String[]{"2", "0", ".", "1", "2", "5", "a"}) {
            input.getText().append(key);
        }
        assertEquals("20.12", input.getText().toString());
        assertEquals("", text(root, R.id.tv_price_new));
        assertTrue(submit.isEnabled());

        // A typed 9 is below 10 and turns submit off again. Picking chip 2 then empties the input
        // and re-enables submit, so a chip and a typed amount never count together.
        input.setText("9");
        assertFalse(submit.isEnabled());
        clickRow(mAmounts, 2);
        assertEquals("", input.getText().toString());
        assertTrue(submit.isEnabled());
        assertTrue(chips.get(2).isSelect());
        assertEquals("", text(root, R.id.tv_price_new));
    }

    /**
     * All six pay modes are laid out (on a taller screen the list starts within it); each channel
     * kind goes where the code sends it; missing pay apps are refused.
     */
    @Test
    @Config(qualifiers = "h640dp")
    public void eachChannelGoesWhereTheCodeSendsIt() throws Exception {
        AccountModule.User user = signIn();
        open();
        frame();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // non-null holder whose bottom fits the list proves each of the six rows is on screen.
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder row = mModes.findViewHolderForAdapterPosition(i);
            assertTrue(row != null && row.itemView.getBottom() <= mModes.getHeight());
        }
        // No mode has been clicked, so the default first mode is submitted; its app package is not
        // installed in this test, so the screen refuses with a toast.
        mActivity.findViewById(R.id.tv_recharge_submit).performClick();
        frame();
        assertEquals("请安装支付宝客户端", toast());

        // Mode 1 needs a different app package; the refusal starts no activity.
        clickRow(mModes, 1);
        mActivity.findViewById(R.id.tv_recharge_submit).performClick();
        frame();
        assertEquals("请安装微信客户端", toast());
        assertNull(nextStarted(mActivity));

        // With the WeChat package there (the SDK still finds no signed WeChat), the prepay order is made.
        install("com.tencent.mm");
        mActivity.findViewById(R.id.tv_recharge_submit).performClick();
        // This mode creates the prepay order on the server instead of starting a screen, so the
        // test waits for the first payment record: channel 401 with the default amount of 100,
        // which matches chip 0.
        FundsModule.Payment wx = await(() -> funds().payments(user.userId).isEmpty() ? null : funds().payments(user.userId).get(0));
        assertEquals("401", wx.channel);
        assertEquals(100, wx.amount, 0);

        // Mode 2 also goes to the web gateway, but with type 2, where modes 0 and 4 give type 1.
        clickRow(mModes, 2);
        Intent page = submit();
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("type", 0));

        // A token renewed while the screen is open (as a refresh answer renews it) is the one sent.
        String[] renewed = accounts().signIn(user);
        SessionManager.getDefault().setUserToken(new TokenInfo(renewed[0], renewed[1]));
        // The expected URL takes the token from SessionManager after the renewal, so the screen
        // must read the token at submit time; a token kept from when the screen opened would fail
        // the check. amount=100.0 shows the amount written as a double.
        clickRow(mModes, 3);
        Intent hx = submit();
        assertEquals(InOutFundWebActivity.class.getName(), hx.getComponent().getClassName());
        assertEquals("充值", hx.getStringExtra("title"));
        InoutFundParam param = hx.getParcelableExtra("param");
        String token = ((TokenInfo) SessionManager.getDefault().getUserToken()).getAccessToken();
        assertEquals("https://api.example/adgox/pay/hx/page?userId=" + user.userId + "&accessToken=" + token
                + "&amount=100.0", param.getUrl());
        assertEquals("601", param.getPayModeInfo().getId());

        clickRow(mModes, 4);
        assertEquals(1, submit().getIntExtra("type", 0));

        // Mode 5 hides the amount input and shows btn_pay; its page URL carries no query, and its
        // pay mode id is 101.
        clickRow(mModes, 5);
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_amount).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.btn_pay).getVisibility());
        Intent transfer = submit();
        param = transfer.getParcelableExtra("param");
        assertEquals("https://api.example/adgox/pay/transfer/page", param.getUrl());
        assertEquals("101", param.getPayModeInfo().getId());
        // The pay page closes when the page reaches the pay mode's callback address.
        InOutFundWebActivity fundWeb = start(InOutFundWebActivity.class, transfer);
        frame();
        WebView web = find(fundWeb.getWindow().getDecorView(), WebView.class);
        assertEquals(param.getUrl(), shadowOf(web).getLastLoadedUrl());
        // onPageStarted with an address that is not the callback keeps the page open; only the
        // callback address finishes it.
        shadowOf(web).getWebViewClient().onPageStarted(web, FundsModule.PAY_URL + "transfer/page?step=2", null);
        assertFalse(fundWeb.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, FundsModule.PAY_URL + "callback?orderId=1", null);
        assertTrue(fundWeb.isFinishing());
        // Reaching the callback credits nothing: the balance stays 0, and no payment recorded
        // during this test is paid.
        assertEquals(0, user.balance, 0);
        for (FundsModule.Payment p : funds().payments(user.userId)) {
            assertFalse(p.paid);
        }
    }
}
