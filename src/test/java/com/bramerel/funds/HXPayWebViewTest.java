/*
 * Drives the quick-pay web screen under Robolectric. It starts the screen with a url and a title,
 * then reads the WebView's shadow to see what was loaded, whether JavaScript is on and which
 * object is bound under the "android" bridge name. Two addresses are then fed through the screen's
 * WebViewClient: a pay-server address, which is loaded, and a "100bei" address, which ends the
 * screen with a toast. A second instance, started without a title, is closed by a click on the
 * view under tv_finish.
 */
package com.bramerel.funds;

import android.content.Intent;
import android.webkit.WebView;

import com.bramerel.pay.R;
import com.bramerel.pay.recharge.HXPayWebViewActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.FundsModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HXPayWebViewTest extends FundsTestSupport {

    /**
     * The page loads with its title and the app's "android" bridge (the user's id); a
     * "100bei" address means paid (toast, close); the page itself closes on a tap.
     */
    @Test
    public void hxPayPageLoadsAndClosesOnItsSuccessAddress() throws Exception {
        AccountModule.User user = signIn();
        // The same string is compared with the WebView's last loaded URL below, so the screen must
        // load the url extra exactly as given, query included.
        String url = FundsModule.PAY_URL + "hx/page?amount=100";
        HXPayWebViewActivity page = start(HXPayWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "快捷支付"));
        assertEquals("快捷支付", text(page.getWindow().getDecorView(), R.id.iv_ad));
        WebView web = page.findViewById(R.id.tv_finish);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(user.userId, ((HXPayWebViewActivity.JiaoHu) shadow.getJavascriptInterface("android")).getUserId());

        // Calling shouldOverrideUrlLoading directly simulates a navigation; a pay-server address
        // must become the last loaded URL and must leave the screen open.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, FundsModule.PAY_URL + "order?orderId=1");
        assertEquals(FundsModule.PAY_URL + "order?orderId=1", shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // The 100bei segment is the success case: the screen shows the 充值成功 toast and starts
        // finishing, whatever else the address contains here.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/100bei/success");
        assertEquals("充值成功", toast());
        assertTrue(page.isFinishing());

        // This start passes only the url extra, so closing on the tv_finish tap must not depend on
        // the title.
        HXPayWebViewActivity again = start(HXPayWebViewActivity.class, new Intent().putExtra("url", url));
        again.findViewById(R.id.tv_finish).performClick();
        assertTrue(again.isFinishing());
    }
}
