package com.bramerel.funds;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.pay.R;
import com.bramerel.pay.password.SetFundPwdActivity;
import com.bramerel.stub.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FundPasswordTest extends FundsTestSupport {

    /** Asks for the SMS code on the screen and waits for it to reach the phone. */
    private static String requestCode(SetFundPwdActivity screen, final String mobile) throws Exception {
        screen.findViewById(R.id.tv_get_checkcode).performClick();
        return await(() -> accounts().smsCode(mobile));
    }

    private static void fill(SetFundPwdActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_checkcode)).setText(code);
        ((EditText) screen.findViewById(R.id.et_set_pwd)).setText(password);
    }

    /** Job 2: the fund password is set with an SMS code; the caller gets result 1001. */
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

    /** Wrong passwords lock it (FUND_PWD_LOCK, even for the right one) until it is reset by SMS. */
    @Test
    public void wrongTriesLockFundPasswordUntilResetBySms() throws Exception {
        final AccountModule.User user = signIn();
        user.fundPassword = "123456";
        user.balance = 500;
        IUserApi api = ApiFactory.getInstance().getUserApi();
        assertEquals("FUND_PWD_ERROR", code(api.fundVerifyPwd("111111")));
        assertNull(code(api.fundVerifyPwd("123456")));
        assertEquals("FUND_PWD_ERROR", code(api.fundVerifyPwd("111111")));
        assertEquals("FUND_PWD_ERROR", code(api.fundVerifyPwd("111111")));
        assertEquals("FUND_PWD_LOCK", code(api.fundVerifyPwd("111111")));
        assertEquals("FUND_PWD_LOCK", code(api.fundVerifyPwd("123456")));
        assertEquals("FUND_PWD_LOCK", code(api.withdrawAmout("100", "广东省", "深圳市", "招商银行", "南山支行",
                "6225000000000001", "张三", "123456", null)));
        assertEquals(500, user.balance, 0);

        SetFundPwdActivity screen = start(SetFundPwdActivity.class, new Intent().putExtra("type", 1));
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
        assertNull(code(api.fundVerifyPwd("654321")));
    }

}
