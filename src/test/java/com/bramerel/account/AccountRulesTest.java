/*
 * Tests the account jobs' shared rules against a local server. It checks how RequestInterceptor
 * wraps a form into a signed JSON envelope with a ciphered password, and how each kind of answer
 * reaches its own ApiDefaultObserver callback. It checks that a stale access token is refreshed
 * once for concurrent calls and that the session is kept when the refresh fails on the network. It
 * also checks that the login, register and reset screens test phone numbers before sending.
 * Recorder and answer turn an asynchronous call into one outcome string, and envelope inspects the
 * rewritten request without using the network.
 */
package com.bramerel.account;

import android.content.Context;

import com.bramerel.ebec.sdk.ApiConverterFactory;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.sdk.interceptor.RequestInterceptor;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.user.register.RegisterActivity;
import com.bramerel.ebec.user.reset.RestPasswordActivity;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.ApiException;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.sdk.SdkConfig;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.StubServer;
import com.bramerel.test.StandInTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rae.swift.RaeSharedPreferences;
import com.rae.swift.session.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static com.bramerel.account.AccountJobsTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on. */
public class AccountRulesTest extends StandInTest {

    /** Records which callback of ApiDefaultObserver an answer reached. */
    static class Recorder<T> extends ApiDefaultObserver<T> {
        /**
         * Written by whichever callback runs and read by the test thread polling in waitUntil;
         * volatile so that write is seen there, and null means no answer yet.
         */
        volatile String outcome;

        @Override
        protected void onError(String message) {
            // Plain-message errors get the "error:" prefix, as the network-failure test expects.
            outcome = "error:" + message;
        }

        @Override
        public void onError(ApiException e) {
            // Server errors keep both code and message, e.g. "api:LOGIN_ERROR:手机号或密码错误" for a
            // wrong password.
            outcome = "api:" + e.getCode() + ":" + e.getMessage();
        }

        @Override
        protected void accept(T data) {
            // A UserInfo is recorded by its user id so tests can compare it with the created user;
            // any other payload is recorded by its class name, e.g. "accept:Empty" for the SMS
            // send.
            outcome = "accept:" + (data instanceof UserInfo ? ((UserInfo) data).getUserId() : data.getClass().getSimpleName());
        }

        @Override
        protected void onEmpty(T data) {
            outcome = "empty";
        }

        @Override
        protected void onLoginExpired() {
            outcome = "expired";
        }
    }

    /**
     * Wraps the call with RxObservable, subscribes a Recorder and blocks in waitUntil until some
     * callback has set the outcome, then returns it.
     */
    private static <T> String answer(Observable<T> call) throws Exception {
        final Recorder<T> recorder = new Recorder<>();
        RxObservable.create(call, "rules").subscribe(recorder);
        waitUntil(() -> recorder.outcome != null);
        return recorder.outcome;
    }

    /** The body RequestInterceptor sends for a form, as JSON. */
    private static JsonObject envelope(FormBody form) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda hand back the request it saw.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor(app, new RaeSharedPreferences(app).create(SdkConfig.class)))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "{}")).build();
                }).build();
        // The host is never contacted; only the body and headers of the sent request matter.
        client.newCall(new Request.Builder().url("https://api.example/adgox/x").post(form).build()).execute();
        Buffer body = new Buffer();
        // Copies the rewritten body into a buffer so it can be parsed as JSON.
        sent[0].body().writeTo(body);
        // Every envelope built here must carry the App-Key header the interceptor adds.
        assertEquals("YOUR_APP_KEY", sent[0].header("App-Key"));
        return JsonParser.parseString(body.readUtf8()).getAsJsonObject();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Form fields become the signed, URL-encoded data of the envelope; the password is ciphered. */
    @Test
    public void envelopeCarriesSignedEncodedData() throws Exception {
        // Signing in gives the interceptor a user id and access token to copy into the envelope.
        AccountModule.User user = signIn();
        // The password mixes a space, CJK characters and "+", "/" and "=", so both the URL
        // encoding and the cipher round trip are tested on awkward input.
        String password = "p@ss 中+/=";
        JsonObject json = envelope(new FormBody.Builder().add("mobile", "13800138000").add("password", password)
                .add("name", "张 三").add("ids[]", "1").add("ids[]", "2").add("page", "3").build());
        assertEquals("CB_GUOXIANG", json.get("exchange").getAsString());
        assertEquals("999", json.get("memberChannel").getAsString());
        assertEquals(String.valueOf(user.userId), json.get("userId").getAsString());
        assertEquals(((TokenInfo) SessionManager.getDefault().getUserToken()).getAccessToken(),
                json.get("accessToken").getAsString());
        // The page field is lifted out of the form into the envelope's page object as currentPage,
        // with a page size of 20.
        assertEquals("3", json.getAsJsonObject("page").get("currentPage").getAsString());
        assertEquals(20, json.getAsJsonObject("page").get("pageSize").getAsInt());

        JsonObject data = json.getAsJsonObject("data");
        assertFalse(data.has("page"));
        // Data values are URL-encoded as UTF-8, so the space in "张 三" becomes "+".
        String name = URLEncoder.encode("张 三", "UTF-8");
        assertEquals(name, data.get("name").getAsString());
        // The two ids[] fields become one JSON array under the key without brackets.
        assertEquals("[\"1\",\"2\"]", data.get("ids").toString());
        String cipherText = data.get("password").getAsString();
        // The sign is the MD5 of the data keys in alphabetical order, each followed by its value;
        // the array is printed as "[1, 2]", and the password enters as its encoded cipher text,
        // not its plain text.
        assertEquals(md5("ids[1, 2]mobile13800138000name" + name + "password" + cipherText),
                json.get("sign").getAsString());

        // The first 16 characters serve as the AES key and the last 16 as the IV; decrypting with
        // them must give back the typed password.
        String key = "APP_SECRET_PLACEHOLDER_000000000";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes("UTF-8"), "AES"),
                new IvParameterSpec(key.substring(16).getBytes("UTF-8")));
        // The layers are undone in reverse order: URL-decode, then Base64-decode, then AES-CBC
        // decrypt.
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(cipherText, "UTF-8")));
        assertEquals(password, new String(plain, "UTF-8"));

        // A refresh form is not wrapped: its field goes to the top level, with no data and no
        // sign.
        JsonObject refresh = envelope(new FormBody.Builder().add("refreshAppKey", "r-1").build());
        assertEquals("r-1", refresh.get("refreshAppKey").getAsString());
        assertFalse(refresh.has("data"));
        assertFalse(refresh.has("sign"));
    }

    /** Error codes, empty payloads and a lost session each reach their own callback. */
    @Test
    public void answersReachTheirCallbacks() throws Exception {
        // A fresh user with a known password, so "abc1234" is wrong only by its missing last
        // character.
        AccountModule.User user = accounts().createUser(newMobile(), "abc12345");
        assertEquals("api:LOGIN_ERROR:手机号或密码错误",
                answer(ApiFactory.getInstance().getUserApi().signIn(user.mobile, "abc1234", null, null)));
        assertEquals("accept:" + user.userId,
                answer(ApiFactory.getInstance().getUserApi().signIn(user.mobile, "abc12345", null, null)));
        // A successful call with no payload still reaches accept, with an Empty object.
        assertEquals("accept:Empty",
                answer(ApiFactory.getInstance().getPushApi().sendSMS("register", newMobile(), null)));
        assertEquals("api:MOBILE_ERROR:手机号码格式不正确",
                answer(ApiFactory.getInstance().getPushApi().sendSMS("register", "123", null)));

        // With the session cleared there is no token, so a call that needs login reaches
        // onLoginExpired instead of an error callback.
        SessionManager.getDefault().clear();
        assertEquals("expired", answer(ApiFactory.getInstance().getUserApi().getUserInfo()));

        Recorder<UserInfo> recorder = new Recorder<>();
        try {
            // A SUCCESS answer with null data makes the converter throw an ApiException, and
            // handing that to the observer must end in onEmpty.
            ApiConverterFactory.create().responseBodyConverter(UserInfo.class, new Annotation[0], null)
                    .convert(ResponseBody.create(MediaType.parse("application/json"),
                            "{\"code\":\"SUCCESS\",\"message\":\"成功\",\"data\":null}"));
        } catch (ApiException e) {
            // The cast calls the inherited onError(Throwable) rather than the ApiException
            // overload overridden above, which would record "api:…".
            recorder.onError((Throwable) e);
        }
        assertEquals("empty", recorder.outcome);
    }

    /** Requests that meet a stale token together refresh it once and all go through. */
    @Test
    public void staleTokenIsRefreshedOnceForConcurrentRequests() throws Exception {
        AccountModule.User user = signIn();
        String refresh = ((TokenInfo) SessionManager.getDefault().getUserToken()).getRefreshToken();
        // Keeps the valid refresh token but replaces the access token with one the server rejects,
        // forcing a refresh on the next call.
        SessionManager.getDefault().setUserToken(new TokenInfo("stale-access", refresh));
        // Counts the refreshes seen so far, so only those made by this test are checked.
        int before = requests("cbclient/user/refresh-token");
        List<Recorder<UserInfo>> recorders = new ArrayList<>();
        // Three calls are subscribed back to back before any answer arrives, so they meet the
        // stale token together.
        for (int i = 0; i < 3; i++) {
            Recorder<UserInfo> recorder = new Recorder<>();
            RxObservable.create(ApiFactory.getInstance().getUserApi().getUserInfo(), "rules").subscribe(recorder);
            recorders.add(recorder);
        }
        for (final Recorder<UserInfo> recorder : recorders) {
            waitUntil(() -> recorder.outcome != null);
            assertEquals("accept:" + user.userId, recorder.outcome);
        }
        // Exactly one refresh served all three calls, and each call still got the user.
        assertEquals(before + 1, requests("cbclient/user/refresh-token"));
        assertTrue(SessionManager.getDefault().isLogin());
    }

    /** A refresh lost on the network is a network error, not a lost session; the session stays. */
    @Test
    public void refreshLostOnTheNetworkIsANetworkError() throws Exception {
        signIn();
        String refresh = ((TokenInfo) SessionManager.getDefault().getUserToken()).getRefreshToken();
        SessionManager.getDefault().setUserToken(new TokenInfo("stale-access", refresh));
        String path = "api.example/adgox/cbclient/user/refresh-token";
        // The refresh route now drops the connection after reading the request; the real handler
        // is kept so it can be restored.
        StubServer.Handler real = server().route(path,
                ex -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        try {
            assertEquals("error:网络连接失败，请检查网络", answer(ApiFactory.getInstance().getUserApi().getUserInfo()));
        } finally {
            // Restored even when the assertion fails, so later tests get a working refresh.
            server().route(path, real);
        }
        // A refresh lost on the network must not clear the session.
        assertTrue(SessionManager.getDefault().isLogin());
    }

    /** Each form takes only "1" and ten more digits, checked before anything is sent. */
    @Test
    public void phoneNumbersAreCheckedOnEachForm() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Eleven digits that start with 2 are refused.
        type(root(login), R.id.et_phone, "23800138000");
        type(root(login), R.id.et_password, "secret88");
        click(root(login), R.id.btn_login);
        assertEquals("请输入正确的手机号码", toast());
        type(root(login), R.id.et_phone, "13800138000");
        // A password of spaces only counts as no password.
        type(root(login), R.id.et_password, "      ");
        click(root(login), R.id.btn_login);
        assertEquals("请输入密码", toast());

        RegisterActivity register = start(RegisterActivity.class);
        // Ten digits is too short; the send button stays enabled because nothing was sent.
        type(root(register), R.id.et_phone, "1380013800");
        click(root(register), R.id.btn_send_sms);
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(register.findViewById(R.id.btn_send_sms).isEnabled());
        // Twelve digits is too long, and it is refused on register even with every other field
        // filled.
        type(root(register), R.id.et_phone, "138001380000");
        type(root(register), R.id.et_sms_code, "1234");
        type(root(register), R.id.et_password, "pass1234");
        click(root(register), R.id.btn_register);
        assertEquals("请输入正确的手机号码", toast());

        RestPasswordActivity reset = start(RestPasswordActivity.class);
        // A leading space is not accepted, even though eleven valid digits follow it.
        type(root(reset), R.id.et_phone, " 13800138000");
        click(root(reset), R.id.btn_send_sms);
        assertEquals("请输入正确的手机号码", toast());
        // Neither number got an SMS code, so the refused SMS forms never reached the server.
        assertNull(accounts().smsCode("1380013800"));
        assertNull(accounts().smsCode("13800138000"));
    }
}
