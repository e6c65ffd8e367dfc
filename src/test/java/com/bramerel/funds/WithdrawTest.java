/*
 * Covers withdrawal from the me tab and the two pickers the withdraw flow uses. The first test
 * signs in a user with a fund password and a balance of 800, enters the password through the me
 * tab, and follows the started intent into the web page. It reads the session and the password
 * from the page's "payment" JavaScript bridge, posts the withdraw as the page script would, and
 * then calls the bridge's success method to show and close WithdrawSuccessFragment. The second
 * test shows the bank picker and the province-city picker on a bare activity, and Answer collects
 * the choices and a cancel in the order they happen.
 */
package com.bramerel.funds;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.BankInfo;
import com.bramerel.model.CityInfo;
import com.bramerel.model.ProvinceInfo;
import com.bramerel.pay.R;
import com.bramerel.pay.recharge.InOutFundWebActivity;
import com.bramerel.pay.selector.InfoSelecterFragment;
import com.bramerel.pay.selector.OnSelectListener;
import com.bramerel.pay.selector.ProvinceCityFragment;
import com.bramerel.pay.withdraw.WithdrawSuccessFragment;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.FundsModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends FundsTestSupport {

    /**
     * Sends json to url as an application/json POST with a new OkHttpClient and returns the body
     * text. execute() runs the call on the calling thread and throws if the request cannot be
     * made.
     */
    private static String post(String url, String json) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    /**
     * The me tab's withdraw -> its password dialog -> the presenter's checks (balance, pay
     * mode 2, password) -> /fund/web with the withdraw page; the page's withdraw moves the balance
     * and its withDrawSuccess shows WithdrawSuccessFragment, whose "done" closes the page.
     */
    @Test
    public void withdrawThroughPasswordDialogAndWithdrawPage() throws Exception {
        AccountModule.User user = signIn();
        // withdraw() below enters this same password, and the balance of 800 leaves room for the
        // 300 withdrawal.
        user.fundPassword = "123456";
        user.balance = 800;
        Host me = meTab();
        withdraw(me, "123456");
        Intent intent = await(() -> nextStarted(me));
        assertEquals(InOutFundWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("提现", intent.getStringExtra("title"));

        InOutFundWebActivity page = start(InOutFundWebActivity.class, intent);
        frame();
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView(), WebView.class));
        assertEquals(FundsModule.PAY_URL + "withdraw/page", web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("payment");
        // callJs invokes the named bridge method. getUserInfo answers a JSON string whose
        // fundPassword and accessToken feed the post below.
        JsonObject info = JsonParser.parseString((String) callJs(bridge, "getUserInfo")).getAsJsonObject();
        assertEquals("123456", info.get("fundPassword").getAsString());

        // The page's script sends the withdraw with the session and password the bridge gave.
        String answer = post("https://api.example/adgox/cbclient/api/oauth/fund/outfund", "{\"accessToken\":\""
                + info.get("accessToken").getAsString() + "\",\"data\":{\"amount\":\"300\",\"bank\":\"招商银行\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"bankAccount\":\"6225000000000001\",\"realName\":\"张三\","
                + "\"fundPassword\":\"" + info.get("fundPassword").getAsString() + "\"}}");
        // The answer is passed as the failure message, so a refused withdraw shows the server's
        // reply. 800 minus 300 leaves the 500 checked next.
        assertTrue(answer, answer.contains("\"SUCCESS\""));
        assertEquals(500, user.balance, 0);
        assertEquals("6225000000000001", funds().withdraws(user.userId).get(0).bankAccount);

        // withDrawSuccess shows the fragment tagged "success"; its done button then finishes the
        // hosting page.
        callJs(bridge, "withDrawSuccess");
        frame();
        WithdrawSuccessFragment success = (WithdrawSuccessFragment) page.getSupportFragmentManager().findFragmentByTag("success");
        assertTrue(success.getDialog().isShowing());
        success.getDialog().findViewById(R.id.tv_withdraw_done).performClick();
        frame();
        assertTrue(page.isFinishing());
    }

    /** The bank and region pickers give the chosen bank or city back to the caller. */
    @Test
    public void bankAndRegionPickersReturnTheChoice() throws Exception {
        signIn();
        // A bare AppCompatActivity serves as the host, and its support fragment manager shows both
        // pickers.
        AppCompatActivity me = start(AppCompatActivity.class);
        // Both listeners append to this one list, so indexes 0, 1 and 2 hold the bank, the city
        // and the cancel in call order.
        final List<Object> answers = new ArrayList<>();
        List<BankInfo> banks = ApiFactory.getInstance().getUserApi().getBankList().blockingFirst();
        InfoSelecterFragment<BankInfo> bankPicker = new InfoSelecterFragment<BankInfo>().setInfos(banks)
                .setListener(new Answer<BankInfo>(answers));
        bankPicker.show(me.getSupportFragmentManager(), "bank");
        frame();
        // Dragging the wheel by 2 and confirming with tv_define must hand back the very BankInfo
        // at index 2 of the given list, hence assertSame rather than equality.
        drag(bankPicker.getDialog().findViewById(R.id.picker), 2);
        bankPicker.getDialog().findViewById(R.id.tv_define).performClick();
        assertSame(banks.get(2), answers.get(0));

        // The regions come straight from the stub's withdraw/regions answer; its data field is
        // parsed with the stub's Gson into ProvinceInfo objects.
        String regions = new OkHttpClient().newCall(new Request.Builder().url(FundsModule.PAY_URL + "withdraw/regions")
                .build()).execute().body().string();
        List<ProvinceInfo> provinces = com.bramerel.stub.Exchange.GSON.fromJson(JsonParser.parseString(regions)
                .getAsJsonObject().get("data"), new TypeToken<List<ProvinceInfo>>() { }.getType());
        ProvinceCityFragment cityPicker = new ProvinceCityFragment().setInfos(provinces)
                .setListener(new Answer<CityInfo>(answers));
        cityPicker.show(me.getSupportFragmentManager(), "city");
        frame();
        // One step on each wheel selects the second province and then its second city, which in
        // the stub data is 深圳市.
        drag(cityPicker.getDialog().findViewById(R.id.snp_province), 1);
        drag(cityPicker.getDialog().findViewById(R.id.snp_city), 1);
        cityPicker.getDialog().findViewById(R.id.tv_define).performClick();
        assertEquals("深圳市", ((CityInfo) answers.get(1)).getName());
        frame();
        // Cancel on the same picker goes through onCancle, which records the string "cancel".
        cityPicker.getDialog().findViewById(R.id.tv_cancle).performClick();
        assertEquals("cancel", answers.get(2));
    }

    /**
     * Records each listener call in the shared list: the chosen item for onDefineListener and the
     * string "cancel" for onCancle; the dialog argument is not used.
     */
    private static final class Answer<T> implements OnSelectListener<T> {
        private final List<Object> mAnswers;

        Answer(List<Object> answers) {
            mAnswers = answers;
        }

        @Override
        public void onCancle(DialogFragment dialog) {
            mAnswers.add("cancel");
        }

        @Override
        public void onDefineListener(T item, DialogFragment dialog) {
            mAnswers.add(item);
        }
    }
}
