/*
 * Drives the account screens through Robolectric. Each test starts an activity, types into and
 * clicks its views by id, and follows the intents that activity starts. It then checks the user
 * records from accounts(), the session held by SessionManager and the events posted on EventBus.
 * Replies that arrive asynchronously are awaited with waitUntil on a condition instead of with a
 * fixed delay. Events is registered on the default EventBus before each test and removed after it,
 * so posted only ever holds the current test's events.
 */
package com.bramerel.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.user.register.RegisterActivity;
import com.bramerel.ebec.user.register.RegisterEnterpriseActivity;
import com.bramerel.ebec.user.register.RegisterStatusActivity;
import com.bramerel.ebec.user.reset.RestPasswordActivity;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.sdk.TokenEvent;
import com.bramerel.stub.AccountModule;
import com.bramerel.test.StandInTest;
import com.rae.swift.session.SessionManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the screen the user reaches, against the stand-in. */
public class AccountJobsTest extends StandInTest {

    /** Collects what the app posts on EventBus. */
    public static class Events {
        /**
         * Copy-on-write because EventBus may deliver on another thread while the test thread reads
         * the list.
         */
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onToken(TokenEvent event) {
            posted.add(event);
        }

        /**
         * Returns the first LoginEvent posted, or null; any later login events in the same test
         * are not looked at.
         */
        LoginEvent login() {
            for (Object event : posted) {
                if (event instanceof LoginEvent) {
                    return (LoginEvent) event;
                }
            }
            return null;
        }
    }

    private final Events mEvents = new Events();

    /**
     * Registered per test and unregistered after it, so events from one test never reach the next
     * test's list.
     */
    @Before
    public void listen() {
        EventBus.getDefault().register(mEvents);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(mEvents);
    }

    /**
     * Decor view of the window, the root the helpers search for views by id.
     */
    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static TokenInfo token() {
        return SessionManager.getDefault().getUserToken();
    }

    /** Login -> register; the invite code comes back from the scan screen. */
    @Test
    public void registerPerson() throws Exception {
        // Grants the camera permission first; the scan step later expects the capture screen to be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = start(LoginActivity.class);
        click(root(login), R.id.btn_register);
        // The register screen is started from the intent the login screen fired.
        RegisterActivity register = start(RegisterActivity.class, nextStarted(login));
        final String mobile = newMobile();
        type(root(register), R.id.et_phone, mobile);
        click(root(register), R.id.btn_send_sms);
        // Waits until accounts() holds an SMS code for this number before the code is read and
        // typed.
        waitUntil(() -> accounts().smsCode(mobile) != null);

        click(root(register), R.id.btn_scan);
        Intent scan = nextStarted(register);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Bundle result = new Bundle();
        // Builds the capture screen's reply extras; the register screen is expected to copy
        // result_string into et_org_no.
        result.putInt("result_type", 1);
        result.putString("result_string", "INV42");
        shadowOf(register).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("INV42", text(root(register), R.id.et_org_no));

        type(root(register), R.id.et_sms_code, accounts().smsCode(mobile));
        type(root(register), R.id.et_password, "pass1234");
        click(root(register), R.id.btn_register);
        // Registration is done once the screen finishes; only then are the created user, the
        // session and the events checked.
        waitUntil(register::isFinishing);

        // The invite code must have been sent with the registration, and both the session user and
        // the access token must belong to the user just created.
        AccountModule.User user = accounts().userByMobile(mobile);
        assertEquals("INV42", user.inviterCode);
        assertEquals(user.userId, ((UserInfo) SessionManager.getDefault().getUser()).getUserId());
        assertEquals(user, accounts().userByAccessToken(token().getAccessToken()));
        assertTrue(mEvents.login().isRegister());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    /** The enterprise step (after the SMS code of the first step) ends on the status screen. */
    @Test
    public void registerEnterprise() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity register = start(RegisterActivity.class);
        final String mobile = newMobile();
        type(root(register), R.id.et_phone, mobile);
        click(root(register), R.id.btn_send_sms);
        waitUntil(() -> accounts().smsCode(mobile) != null);
        // Routes straight to the enterprise step with the mobile, the SMS code and a password, the
        // extras that step expects from the first step.
        AppRouter.routeToRegisterEnterprise(register, mobile, accounts().smsCode(mobile), "corp5678");

        RegisterEnterpriseActivity enterprise = start(RegisterEnterpriseActivity.class, nextStarted(register));
        type(root(enterprise), R.id.et_name, "王五");
        type(root(enterprise), R.id.et_id_card, "11010119900101123X");
        // Register stays disabled until a licence picture is picked, even with the name and ID
        // fields filled.
        assertFalse(enterprise.findViewById(R.id.btn_register).isEnabled());
        // A picture from a document provider (its uri has no file path) goes as a copy of it.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content resolver serves fixed bytes for the document uri, so the copy the screen
        // makes can be compared with them.
        shadowOf(enterprise.getContentResolver()).registerInputStreamSupplier(document,
                () -> new ByteArrayInputStream("licence".getBytes()));
        click(root(enterprise), R.id.ll_license);
        shadowOf(enterprise).receiveResult(shadowOf(enterprise).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(document));
        assertTrue(enterprise.findViewById(R.id.btn_register).isEnabled());
        // getBizLicencePicture must be a file path that holds the copied bytes, not the content
        // uri.
        assertEquals("licence", new String(Files.readAllBytes(Paths.get(enterprise.getBizLicencePicture()))));
        // Picking again and cancelling leaves no picture, so registering waits for one.
        click(root(enterprise), R.id.ll_license);
        // A cancelled pick clears the earlier picture, which disables register again.
        shadowOf(enterprise).receiveResult(shadowOf(enterprise).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(enterprise.findViewById(R.id.btn_register).isEnabled());
        click(root(enterprise), R.id.ll_license);
        Intent picker = shadowOf(enterprise).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A file uri picked through ACTION_GET_CONTENT makes the preview visible and is used for
        // the registration that follows.
        shadowOf(enterprise).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/licence.jpg"))));
        assertEquals(View.VISIBLE, enterprise.findViewById(R.id.img_license).getVisibility());
        click(root(enterprise), R.id.btn_register);
        waitUntil(enterprise::isFinishing);

        AccountModule.User user = accounts().userByMobile(mobile);
        // The record must carry userType 1 and the typed real name, and the next intent opens the
        // status screen with type success.
        assertEquals(1, user.userType);
        assertEquals("王五", user.realName);
        Intent status = nextStarted(enterprise);
        assertEquals("success", status.getStringExtra("type"));
        RegisterStatusActivity screen = start(RegisterStatusActivity.class, status);
        assertEquals("注册成功，资料已提交", text(root(screen), R.id.tv_register_status));
        click(root(screen), R.id.btn_register_status_done);
        // The done button finishes the status screen at once, with no wait.
        assertTrue(screen.isFinishing());
    }

    /** Refused while a field holds only spaces, then a wrong password, then signed in. */
    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        final AccountModule.User user = accounts().createUser(newMobile(), "secret88");
        LoginActivity login = start(LoginActivity.class);
        // A phone field of only spaces counts as empty and is refused before any request, so the
        // toast is checked without waiting.
        type(root(login), R.id.et_phone, "           ");
        type(root(login), R.id.et_password, "secret88");
        click(root(login), R.id.btn_login);
        assertEquals("请输入手机号码", toast());

        type(root(login), R.id.et_phone, user.mobile);
        type(root(login), R.id.et_password, "wrong999");
        click(root(login), R.id.btn_login);
        // A wrong password is answered asynchronously; the screen then clears the password field,
        // which leaves login disabled, and no session is stored.
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        assertEquals("", text(root(login), R.id.et_password));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(SessionManager.getDefault().isLogin());

        type(root(login), R.id.et_password, "secret88");
        click(root(login), R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Success returns RESULT_OK and stores this user together with an access token that maps
        // to them.
        assertEquals(user.mobile, ((UserInfo) SessionManager.getDefault().getUser()).getMobile());
        assertEquals(user, accounts().userByAccessToken(token().getAccessToken()));
        assertTrue(mEvents.login().isLogin());
    }

    /** Login -> forgotten password -> SMS code -> new password; back on login only it works. */
    @Test
    public void resetLoginPassword() throws Exception {
        final AccountModule.User user = accounts().createUser(newMobile(), "oldpass1");
        LoginActivity login = start(LoginActivity.class);
        click(root(login), R.id.btn_reset_password);
        RestPasswordActivity reset = start(RestPasswordActivity.class, nextStarted(login));
        type(root(reset), R.id.et_phone, user.mobile);
        click(root(reset), R.id.btn_send_sms);
        waitUntil(() -> accounts().smsCode(user.mobile) != null);
        type(root(reset), R.id.et_sms_code, accounts().smsCode(user.mobile));
        type(root(reset), R.id.et_password, "newpass2");
        click(root(reset), R.id.btn_reset);
        waitUntil(reset::isFinishing);
        // The toast is checked right after the screen finishes, so it must already be shown by
        // then.
        assertEquals("重置密码成功", toast());

        // The reset screen leads back to login, where the old password is refused and only the new
        // one signs in.
        LoginActivity again = start(LoginActivity.class, nextStarted(reset));
        type(root(again), R.id.et_phone, user.mobile);
        type(root(again), R.id.et_password, "oldpass1");
        click(root(again), R.id.btn_login);
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        type(root(again), R.id.et_password, "newpass2");
        click(root(again), R.id.btn_login);
        waitUntil(again::isFinishing);
        assertEquals(user.mobile, ((UserInfo) SessionManager.getDefault().getUser()).getMobile());
    }

    /** logout() of any screen: the server ends the session, the app forgets it and goes to main. */
    @Test
    public void signOutFromAScreen() throws Exception {
        // Keeps the access token so the test can check afterwards that it no longer maps to a
        // user.
        signIn();
        String access = token().getAccessToken();
        RegisterStatusActivity screen = start(RegisterStatusActivity.class);
        // Called directly on the status screen; the wait ends when a LoginEvent arrives, and that
        // event must be a logout.
        screen.logout();
        waitUntil(() -> mEvents.login() != null);
        assertTrue(mEvents.login().isLogout());
        assertFalse(SessionManager.getDefault().isLogin());
        assertNull(accounts().userByAccessToken(access));
        // After logout the screen starts the home activity, checked by class name.
        assertEquals("com.bramerel.ebec.home.HomeActivity", nextStarted(screen).getComponent().getClassName());
    }

    /** A stale access token is renewed with the refresh token; a refused refresh ends the session. */
    @Test
    public void expiredAccessTokenIsRefreshed() throws Exception {
        AccountModule.User user = signIn();
        String refresh = token().getRefreshToken();
        // Replaces the access token with one the accounts do not know, while keeping the valid
        // refresh token, to force one refresh.
        SessionManager.getDefault().setUserToken(new TokenInfo("stale-access", refresh));
        // One-slot array so the anonymous observer can hand its outcome back to the test thread;
        // each callback stores a different kind of value.
        final Object[] answer = new Object[1];
        ApiDefaultObserver<UserInfo> observer = new ApiDefaultObserver<UserInfo>() {
            @Override
            protected void onError(String message) {
                answer[0] = message;
            }

            @Override
            protected void accept(UserInfo data) {
                answer[0] = data;
            }

            @Override
            protected void onLoginExpired() {
                answer[0] = "expired";
            }
        };
        // The call first fails on the stale token, is renewed with the refresh token and then
        // succeeds, delivering this user; the refresh token is replaced as well.
        RxObservable.create(ApiFactory.getInstance().getUserApi().getUserInfo(), "test").subscribe(observer);
        waitUntil(() -> answer[0] != null);
        assertEquals(user.userId, ((UserInfo) answer[0]).getUserId());
        assertNotEquals(refresh, token().getRefreshToken());
        assertEquals(user, accounts().userByAccessToken(token().getAccessToken()));

        // Same stale pair again, but its refresh token was already used above, so the refresh is
        // refused, onLoginExpired runs, the token is cleared and a TokenEvent is posted.
        SessionManager.getDefault().setUserToken(new TokenInfo("stale-access", refresh));
        answer[0] = null;
        RxObservable.create(ApiFactory.getInstance().getUserApi().getUserInfo(), "test").subscribe(observer);
        waitUntil(() -> answer[0] != null);
        assertEquals("expired", answer[0]);
        assertNull(token());
        assertNotNull(mEvents.posted.stream().filter(e -> e instanceof TokenEvent).findFirst().orElse(null));
    }
}
