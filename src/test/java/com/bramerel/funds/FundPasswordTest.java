package com.bramerel.funds;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bramerel.pay.R;
import com.bramerel.pay.password.SetFundPwdActivity;
import com.bramerel.pay.recharge.InOutFundWebActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.FundsModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FundPasswordTest extends FundsTestSupport {

    /** Asks for the SMS code on the screen and waits for it to reach the phone. */
    private static String requestCode(SetFundPwdActivity screen, final String mobile) throws Exception {
        screen.findViewById(R.id.tv_get_checkcode).performClick();
        return await(() -> accounts().smsCode(mobile));
    }

    /** The app's dialog on a refused password, once it shows: "forgot", and the other button's text. */
    private static View refusal(String other) throws Exception {
        View dialog = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.rae_dialog_positive) != null
                    ? latest.getWindow().getDecorView() : null;
        });
        assertEquals("忘记密码", text(dialog, R.id.rae_dialog_positive));
        assertEquals(other, text(dialog, R.id.rae_dialog_negative));
        return dialog;
    }

    private static void fill(SetFundPwdActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_checkcode)).setText(code);
        ((EditText) screen.findViewById(R.id.et_set_pwd)).setText(password);
    }

    /** The fund password is set with an SMS code; the caller gets result 1001. */
    @Test
    public void setFundPasswordWithSmsCode() throws Exception {
        final AccountModule.User user = signIn();
        final SetFundPwdActivity screen = start(SetFundPwdActivity.class);
        View root = screen.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_phone).contains(user.mobile.substring(7)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_sub_title).getVisibility());

        String code = requestCode(screen, user.mobile);
        assertTrue(text(root, R.id.tv_get_checkcode).endsWith("秒后重新获取"));
        fill(screen, code, "12345");
        assertFalse(screen.findViewById(R.id.btn_commit).isEnabled());
        fill(screen, code, "123456");
        assertTrue(screen.findViewById(R.id.btn_commit).isEnabled());
        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertEquals("123456", user.fundPassword);
    }

    /**
     * The me tab's withdraw with wrong passwords: the app's dialog offers "forgot" and "retry", and
     * retry reopens the password dialog; after the stand-in's limit of wrong tries the password is
     * locked (even for the right one) and only "forgot" is offered, which opens the reset by SMS.
     */
    @Test
    public void wrongTriesLockFundPasswordUntilResetBySms() throws Exception {
        final AccountModule.User user = signIn();
        user.fundPassword = "123456";
        user.balance = 500;
        Host me = meTab();
        withdraw(me, "111111");
        for (int i = 1; i < FundsModule.MAX_WRONG_TRIES; i++) {
            click(refusal("重新输入"), R.id.rae_dialog_negative);
            typePassword(me, "111111");
        }
        click(refusal("取消"), R.id.rae_dialog_negative);
        withdraw(me, "123456");
        click(refusal("取消"), R.id.rae_dialog_positive);
        Intent reset = nextStarted(me);
        assertEquals(SetFundPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("type", 0));

        SetFundPwdActivity screen = start(SetFundPwdActivity.class, reset);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_sub_title).getVisibility());
        String code = requestCode(screen, user.mobile);
        fill(screen, code.equals("000000") ? "000001" : "000000", "654321");
        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("123456", user.fundPassword);

        fill(screen, code, "654321");
        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil(screen::isFinishing);
        assertNotEquals(1001, shadowOf(screen).getResultCode());
        withdraw(me, "654321");
        assertEquals(InOutFundWebActivity.class.getName(), await(() -> started(me)));
    }

}
