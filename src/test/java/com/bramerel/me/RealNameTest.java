package com.bramerel.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.user.realname.NameAuthActivity;
import com.bramerel.ebec.user.status.NameAuthStatusActivity;
import com.bramerel.model.UserInfo;
import com.bramerel.stub.AccountModule;
import com.rae.swift.session.SessionManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends MeTest {

    /**
     * Sets both fields; the tests read the submit button's state, or press it, right after.
     */
    private static void fill(View root, String name, String certNo) {
        ((EditText) root.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) root.findViewById(R.id.et_cert_no)).setText(certNo);
    }

    /** Malformed entries are refused; name and ID number sent: the account is verified and the status page shows it. */
    @Test
    public void verificationMarksTheAccountVerified() throws Exception {
        AccountModule.User user = signIn();
        NameAuthActivity auth = start(NameAuthActivity.class);
        View root = auth.getWindow().getDecorView();
        View submit = root.findViewById(R.id.btn_submit);
        // A one-character name keeps submit disabled, even with a well-formed ID number.
        fill(root, "张", "11010519491231002X");
        assertFalse(submit.isEnabled());
        // A 14-character ID number keeps submit disabled too.
        fill(root, "张三", "11010519491231");
        assertFalse(submit.isEnabled());
        // Long enough, but its check digit is wrong.
        fill(root, "张三", "110101199003071234");
        click(submit);
        waitUntil(() -> "身份证号码格式不正确".equals(toast()));
        // The refused entry leaves the backend user without a real name.
        assertNull(user.realName);

        fill(root, "张三", "11010519491231002X");
        click(submit);
        // Success finishes the form and starts the status page, and the session's user is updated
        // as well.
        waitUntil(auth::isFinishing);
        Intent intent = assertStarted(auth, NameAuthStatusActivity.class);
        assertEquals("张三", user.realName);
        assertTrue(((UserInfo) SessionManager.getDefault().getUser()).isPassRealNameVerify());

        NameAuthStatusActivity status = start(NameAuthStatusActivity.class, intent);
        // The 18-character number is masked as its first 3 and last 4 characters with 11 stars
        // between: 3 + 11 + 4 = 18.
        assertEquals("身份证号：110***********002X", text(status.getWindow().getDecorView(), R.id.tv_cert_no));
    }

    /** Verified once: verifying again is refused; the me tab shows the state and opens the status page. */
    @Test
    public void realNameStates() throws Exception {
        AccountModule.User user = signIn();
        user.realName = "李四";
        user.certNo = "110101199003071233";
        // The session user's isRealName field is set by reflection, which marks it verified
        // without a verification request.
        ReflectionHelpers.setField(SessionManager.getDefault().getUser(), "isRealName", 1);
        NameAuthActivity again = start(NameAuthActivity.class);
        fill(again.getWindow().getDecorView(), "王五", "11010519491231002X");
        click(again.getWindow().getDecorView(), R.id.btn_submit);
        waitUntil(() -> "您已通过实名认证".equals(toast()));
        // The backend name stays the first one after the refused second attempt.
        assertEquals("李四", user.realName);

        MinePersonalFragment mine = MinePersonalFragment.newInstance();
        Host host = host(mine);
        // With the flag set, the tab is polled until it shows the verified label, and its
        // certification button then opens the status page.
        waitUntil(() -> text(mine.getView(), R.id.tv_status_certification).equals("已认证"));
        click(mine.getView(), R.id.btn_certification);
        NameAuthStatusActivity status = start(NameAuthStatusActivity.class,
                assertStarted(host, NameAuthStatusActivity.class));
        waitUntil(() -> text(status.getWindow().getDecorView(), R.id.tv_real_name).equals("真实姓名：李四"));
        // The masking is the same as above: 110, then 11 stars, then 1233.
        assertEquals("身份证号：110***********1233", text(status.getWindow().getDecorView(), R.id.tv_cert_no));
    }
}
