package com.bramerel.trade;

import android.os.Looper;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.product.trade.TradeContract;
import com.bramerel.product.trade.TradePresenterImpl;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules an order rests on (TradePresenterImpl): the checks before sending, the server's
 * refusals, and the push that settles it: success, failure, an unknown code, or none at all.
 */
public class TradePushTest extends TradeTestBase {

    /** The trade dialog as its presenter sees it: the order to place, and what it was told. */
    public static class Dialog implements TradeContract.View {
        final TradeParams params = new TradeParams();
        ProductInfo product;
        final List<String> told = new ArrayList<>();

        @Override public TradeParams getTradeParams() { return params; }
        @Override public ProductInfo getProductInfo() { return product; }
        @Override public void onTradeFailed(String message) { told.add("failed:" + message); }
        @Override public void onTradeSuccess(String message) { told.add("success:" + message); }
        @Override public void onTradeTimeout() { told.add("timeout"); }
        @Override public void onTradeExist() { told.add("exist"); }
        @Override public void onNotMoney() { told.add("notMoney"); }
        @Override public void onGetRankingInfoSuccess(List<RankingInfo> rankingInfos) { }
    }

    /** Hears every trade push, as the presenter does. */
    public static class Probe {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(TradeWebSocketInfo info) {
            codes.add(info.getCode());
        }
    }

    private Dialog mView = new Dialog();
    private TradePresenterImpl mPresenter;

    /** Places an order of the product and waits for what the presenter says. */
    private String order(int productId, int lots, CouponInfo coupon) throws Exception {
        RankingInfo product = ranking(productId);
        mView.product = product;
        mView.params.type = TradeType.BUY;
        mView.params.quantity = lots;
        mView.params.amount = product.getPrice() * lots;
        mView.params.fee = product.getFee() * lots;
        mView.params.couponInfo = coupon;
        mView.told.clear();
        mPresenter.trade();
        waitUntil(() -> !mView.told.isEmpty());
        return mView.told.get(0);
    }

    private void reloadBalance() throws Exception {
        ReflectionHelpers.setField(mPresenter, "mBalanceInfo", null);
        mPresenter.resume();
        waitUntil(() -> ReflectionHelpers.getField(mPresenter, "mBalanceInfo") != null);
    }

    @Test
    public void ordersAreCheckedThenSettledByTheirPush() throws Exception {
        AccountModule.User user = trader(50);
        mPresenter = new TradePresenterImpl(RuntimeEnvironment.getApplication(), mView);
        assertEquals("failed:余额加载失败", order(101, 1, null));
        reloadBalance();
        assertEquals("failed:请输入订货数量", order(101, 0, null));
        assertEquals("notMoney", order(101, 10, null));
        // with a coupon the balance is not checked here; the server knows no such coupon
        CouponInfo unknown = Exchange.GSON.fromJson("{\"couponId\":\"X1\",\"couponType\":1,\"faceValue\":10}", CouponInfo.class);
        assertEquals("failed:优惠券不可用", order(101, 10, unknown));
        assertEquals("success:现货白银 8.8元 订货成功", order(101, 1, null));
        assertEquals(40.4, user.balance, 0.001);
        assertEquals("exist", order(101, 1, null));
        user.balance = 1;
        assertEquals("failed:账户余额不足", order(201, 1, null));

        // the socket no longer carries this user's results: an accepted order hears nothing
        user.balance = 1000;
        reloadBalance();
        QuotationManager.getInstance().bindUserInfo("nobody");
        Probe probe = new Probe();
        QuotationManager.getInstance().register(probe, new QuotationFilter("WS_RSP_TYPE_OPEN"));
        mView.told.clear();
        mView.params.quantity = 1;
        mView.product = ranking(201);
        mPresenter.trade();
        waitUntil(() -> market().orders(user.userId, false).size() == 2);
        // a push of another kind stops the clock and tells the dialog nothing
        market().send(null, "WS_RSP_TYPE_OPEN", "{\"code\":\"CODE_QUEUED\",\"msg\":\"排队中\"}");
        waitUntil(() -> probe.codes.contains("CODE_QUEUED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(new ArrayList<String>(), mView.told);
        // with no push at all the dialog hears of the timeout after five seconds
        mView.product = ranking(401);
        mPresenter.trade();
        waitUntil(() -> market().orders(user.userId, false).size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(new ArrayList<String>(), mView.told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("timeout"), mView.told);
        QuotationManager.getInstance().unregister(probe);
        mPresenter.destroy();
    }
}
