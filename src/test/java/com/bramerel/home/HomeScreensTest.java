/*
 * Robolectric tests of two screens outside the main tabs, run against the server modules through
 * HomeTest. The first drives the web screen's JavaScript bridge object: token and user id, share,
 * sign-in, and the ordering jump, including two failure paths where the ranking route is swapped
 * out and then restored. The second walks the settings rows and the feedback form's length rule,
 * clears the image cache, and signs out.
 */
package com.bramerel.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramerel.ebec.ResponsibilityActivity;
import com.bramerel.ebec.SettingActivity;
import com.bramerel.ebec.feedback.FeedbackActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.login.LoginActivity;
import com.bramerel.ebec.web.WebViewActivity;
import com.bramerel.model.ProductInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.EasyJsBridge;
import com.bramerel.product.trade.TradeActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.StubServer;
import com.bramerel.widget.dialog.ShareDialog;
import com.rae.swift.session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreensTest extends HomeTest {

    /** The web screen loads its page and gives the page the app's bridge: token, sharing, sign-in, ordering. */
    @Test
    public void webPageGetsTheAppsBridge() throws Exception {
        // A session is needed so the bridge has a token and a user id to return.
        AccountModule.User user = signIn();
        String url = "https://app.example/adgox/promo.html";
        WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra(AppRouter.EXTRA_URL, url));
        // The web view is added at run time as the first child of the container rather than
        // declared by id.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.basic_web_container)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The bridge is looked up by the name "android", under which it was registered on the web
        // view.
        EasyJsBridge bridge = (EasyJsBridge) shadowOf(webView).getJavascriptInterface("android");
        TokenInfo token = SessionManager.getDefault().getUserToken();
        // getUserInfo returns the access token itself.
        assertEquals(token.getAccessToken(), bridge.getUserInfo());
        assertEquals(user.userId, bridge.getUserId());
        bridge.share(url, "新手福利", "注册即送订货券");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        bridge.login();
        Intent login = nextStarted(web);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in from the page carries justReturn, which the page's own flow depends on.
        assertTrue(login.getBooleanExtra("justReturn", false));
        // a product the ranking doesn't hold, then a ranking the server refuses: each ends its loading dialog
        bridge.toOrdering(999);
        // 999 is not in the ranking, so the jump fails with a toast and the loading dialog is
        // closed.
        waitUntil(() -> "数据错误，跳转失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String ranking = "api.example/adgox/cbclient/api/longhui/product/ranking/query";
        // The ranking route now answers with a business error; the finally block puts the real
        // handler back for the rest of the test.
        StubServer.Handler real = server().route(ranking, ex -> Exchange.fail("SYSTEM_BUSY", "系统繁忙"));
        try {
            // Clears the earlier toast of the same text, so the wait below only succeeds on a new
            // one.
            ShadowToast.reset();
            bridge.toOrdering(102);
            waitUntil(() -> "数据错误，跳转失败".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server().route(ranking, real);
        }
        // With the real ranking, product 102 is found: the web screen finishes and opens the trade
        // screen with that product.
        bridge.toOrdering(102);
        waitUntil(web::isFinishing);
        Intent trade = nextStarted(web);
        assertEquals(TradeActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("102", ((ProductInfo) trade.getParcelableExtra("productInfo")).getProductId());
    }

    /** Settings: the rows lead to their pages; feedback takes 4 to 200 characters; sign-out. */
    @Test
    public void settingsFeedbackAndSignOut() throws Exception {
        signIn();
        SettingActivity setting = start(SettingActivity.class);
        final View root = setting.getWindow().getDecorView();
        // The logout button shows only for a signed-in user, checked here before sign-out at the
        // end.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_logout).getVisibility());
        assertEquals("设置资金密码", text(root, R.id.tv_reset_fund_pwd));
        click(root.findViewById(R.id.tv_responsibility));
        assertEquals(ResponsibilityActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        click(root.findViewById(R.id.tv_feedback));
        Intent feedbackIntent = nextStarted(setting);
        assertEquals(FeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        click(root.findViewById(R.id.tv_user_info));
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        // The user-info dialog's title starts with the token's text and can be selected for
        // copying.
        assertTrue(info.getText().toString().startsWith(SessionManager.getDefault().getUserToken().toString()));
        assertTrue(info.isTextSelectable());
        // A file placed in the image cache folder; clearing the cache must delete it.
        File cached = new File(new File(setting.getCacheDir(), "image_manager_disk_cache"), "picture.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(root.findViewById(R.id.tv_clear_cache));
        waitUntil(() -> "清除成功".equals(toast()));
        assertFalse(cached.exists());

        View feedback = start(FeedbackActivity.class, feedbackIntent).getWindow().getDecorView();
        // In this layout the submit view has the id placeholder, the input tv_save and the counter
        // content_layout.
        View submit = feedback.findViewById(com.bramerel.pay.R.id.placeholder);
        // Lengths 2, 3, 4 and 201: only 4 enables submit, and 201 is one past the limit of 200.
        String[] texts = {"好用", "很好用", "非常好用", new String(new char[201]).replace('\0', '好')};
        boolean[] enabled = {false, false, true, false};
        for (int i = 0; i < texts.length; i++) {
            type(feedback, com.bramerel.pay.R.id.tv_save, texts[i]);
            assertEquals(enabled[i], submit.isEnabled());
            // The counter shows the full length even past the limit, for example "201/200".
            assertEquals(texts[i].length() + "/200", text(feedback, com.bramerel.pay.R.id.content_layout));
        }
        type(feedback, com.bramerel.pay.R.id.tv_save, "行情刷新很快");
        click(submit);
        waitUntil(() -> "感谢反馈".equals(toast()));

        click(root.findViewById(R.id.btn_logout));
        // Sign-out needs the confirm dialog's positive button, and it sends a logout request to
        // the server.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rae_dialog_positive));
        waitUntil(() -> !SessionManager.getDefault().isLogin());
        assertTrue(server().log().contains("POST api.example/adgox/cbclient/user/oauth/logout"));
    }
}
