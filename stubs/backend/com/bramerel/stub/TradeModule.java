/*
 * Part of the stand-in backend: trading: buy and sell at the live price, orders, rankings, merged orders and delivery.
 *
 * An order is taken in two steps, as the app expects: the HTTP call checks the request and answers
 * at once; a moment later the order is opened (or closed) at the price of that moment and the
 * result is pushed on the quotation WebSocket to the user's sockets (WS_RSP_TYPE_OPEN or
 * WS_RSP_TYPE_CLOSE, data {"code":"CODE_CREATE_SUCCESS"|"CODE_CREATE_FAIL","msg"}). Orders live in
 * MarketModule.orders; money moves on AccountModule.User.balance.
 */
package com.bramerel.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

public final class TradeModule implements StubServer.Module {

    static final String API = AccountModule.API;
    /** The quick quantities the app offers, and the most lots one order may hold. */
    static final String SUGGEST_NUMBERS = "1,5,10,20,50";
    public static final int MAX_LOTS = 100;
    /** Lots a merged order (crowd order) of a product gathers, and its price against the product's. */
    static final int MERGE_TARGET = 1000;
    static final double MERGE_DISCOUNT = 0.9;
    static final int PAGE_SIZE = 20;
    /** How long the matching takes after the request was answered. */
    static final long MATCH_DELAY_MILLIS = 300;

    /** A user's share of a merged order, with the address the goods go to. */
    public static final class MergeOrder {
        public int userId;
        public int productId;
        public int count;
        public double price;
        public String address;
        public long addTime;
    }

    public final List<MergeOrder> mergeOrders = new CopyOnWriteArrayList<>();
    private final AtomicInteger mIds = new AtomicInteger(1);
    private final ScheduledExecutorService mMatcher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-trade");
        t.setDaemon(true);
        return t;
    });
    private StubServer mServer;

    /** The user's coupons (kept by the me tab's module) that can still pay an order. */
    private List<UserModule.Coupon> couponsFor(int userId) {
        List<UserModule.Coupon> list = new ArrayList<>();
        for (UserModule.Coupon coupon : mServer.module(UserModule.class).coupons(userId)) {
            if (coupon.valid()) {
                list.add(coupon);
            }
        }
        return list;
    }

    private MarketModule market() {
        return mServer.module(MarketModule.class);
    }

    private AccountModule.User user(Exchange ex) {
        return mServer.module(AccountModule.class).user(ex);
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        server.route(API + "cbclient/api/suggest/numbers", ex -> {
            Map<String, Object> suggest = new LinkedHashMap<>();
            suggest.put("numbers", SUGGEST_NUMBERS);
            suggest.put("maxNumber", MAX_LOTS);
            return Exchange.ok(suggest);
        });
        server.route(API + "cbclient/api/oauth/coupon/use/query", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (UserModule.Coupon coupon : couponsFor(user.userId)) {
                list.add(coupon.info());
            }
            return Exchange.ok(list);
        });
        server.route(API + "cbclient/api/longhui/product/ranking/query", ex -> {
            String area = ex.param("area");
            List<Map<String, Object>> list = new ArrayList<>();
            for (MarketModule.Group group : market().groups()) {
                if (area == null || "ALL".equals(area) || group.area.equals(area)) {
                    for (MarketModule.Product product : group.products) {
                        list.add(rankingInfo(product));
                    }
                }
            }
            return Exchange.ok(list);
        });
        server.route(API + "ordertype/rate", ex -> Exchange.ok(rates()));
        server.route("service.example/app/cbclient/api/index", ex -> {
            List<Map<String, Object>> quotations = new ArrayList<>();
            for (MarketModule.Group group : market().groups()) {
                if ("LMCADS03".equals(group.area) || "XAG".equals(group.area) || "XAU".equals(group.area)) {
                    Map<String, Object> q = new LinkedHashMap<>();
                    q.put("area", group.area);
                    q.put("closePrice", group.preClose);
                    q.put("productId", group.productId);
                    quotations.add(q);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("quotations", quotations);
            return Exchange.ok(data);
        });
        server.route(API + "cbclient/api/oauth/order/current/create", ex -> open(ex, 1));
        server.route(API + "cbclient/api/oauth/order/settlement/create", ex -> open(ex, 2));
        server.route(API + "cbclient/api/oauth/order/query", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (MarketModule.Order order : market().orders(user.userId, false)) {
                list.add(orderInfo(order));
            }
            return Exchange.ok(list);
        });
        server.route(API + "cbclient/api/oauth/order/close", this::close);
        server.route(API + "cbclient/api/oauth/order/delivery", this::deliver);
        server.route(API + "cbclient/api/oauth/order/queryClosedOrder", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            List<MarketModule.Order> closed = market().orders(user.userId, true);
            int from = Math.max(0, (ex.page() - 1) * PAGE_SIZE);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(closed.size(), from + PAGE_SIZE); i++) {
                list.add(orderInfo(closed.get(i)));
            }
            return Exchange.ok(list);
        });
        server.route(API + "cbclient/api/oauth/order/sumClosedOrder", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            int count = 0;
            double profit = 0, settled = 0, fee = 0;
            for (MarketModule.Order order : market().orders(user.userId, true)) {
                count += order.count;
                profit += order.profit();
                settled += settled(order);
                fee += order.fee;
            }
            Map<String, Object> sum = new LinkedHashMap<>();
            sum.put("count", count);
            sum.put("plamount", round(profit));
            sum.put("actualAmount", round(settled));
            sum.put("fee", round(fee));
            return Exchange.ok(sum);
        });
        server.route("trade-server.example/adgox/cbclient/api/oauth/order/toplimit/update", ex -> limit(ex, true));
        server.route("trade-server.example/adgox/cbclient/api/oauth/order/bottomlimit/update", ex -> limit(ex, false));

        server.route(API + "cbclient/api/crawdOrdering/listProduct", ex -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (MarketModule.Group group : market().groups()) {
                for (MarketModule.Product product : group.products) {
                    all.add(mergeInfo(product));
                }
            }
            int from = Math.max(0, (ex.page() - 1) * PAGE_SIZE);
            return Exchange.ok(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE_SIZE))));
        });
        server.route(API + "cbclient/api/oauth/crawdOrdering/create", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            MarketModule.Product product = market().product(ex.intParam("productId", 0));
            if (product == null) {
                return Exchange.fail("PRODUCT_NOT_EXIST", "产品不存在");
            }
            int count = ex.intParam("crawdCount", 0);
            if (count < 1 || count > MERGE_TARGET - merged(product.productId)) {
                return Exchange.fail("CRAWD_COUNT_ERROR", "拼单数量须在1到剩余数量之间");
            }
            String address = ex.param("address");
            if (address == null || address.trim().isEmpty()) {
                return Exchange.fail("ADDRESS_EMPTY", "请选择收货地址");
            }
            MergeOrder merge = new MergeOrder();
            merge.userId = user.userId;
            merge.productId = product.productId;
            merge.count = count;
            merge.price = mergePrice(product);
            merge.address = address;
            merge.addTime = System.currentTimeMillis();
            mergeOrders.add(merge);
            return Exchange.ok(null);
        });
    }

    /** Checks a new order; when it passes, the order is opened at the price a moment later. */
    private MockResponse open(Exchange ex, int direction) {
        AccountModule.User user = user(ex);
        if (user == null) {
            return AccountModule.expired();
        }
        MarketModule.Product product = market().product(ex.intParam("productId", 0));
        if (product == null) {
            return Exchange.fail("PRODUCT_NOT_EXIST", "产品不存在");
        }
        if (!product.group.area.equals(ex.param("area"))) {
            return Exchange.fail("AREA_ERROR", "区域与产品不符");
        }
        if (!market().isOpen()) {
            return Exchange.fail("MARKET_CLOSED", "休市中，暂停交易");
        }
        int number = ex.intParam("number", 0);
        if (number < 1 || number > MAX_LOTS) {
            return Exchange.fail("NUMBER_ERROR", "订货数量须在1到" + MAX_LOTS + "手之间");
        }
        int top = ex.intParam("toplimit", 0);
        int bottom = ex.intParam("bottomlimit", 0);
        if (top < 0 || top > 100 || bottom < 0 || bottom > 100) {
            return Exchange.fail("LIMIT_ERROR", "止盈止损须在0到100%之间");
        }
        for (MarketModule.Order order : market().orders(user.userId, false)) {
            if (order.product == product) {
                return Exchange.fail("TRADE_EXIST", "需先退订该品种后，才能再次预定");
            }
        }
        UserModule.Coupon coupon = null;
        if (ex.intParam("isJuan", 0) == 1) {
            for (UserModule.Coupon c : couponsFor(user.userId)) {
                if (c.couponId.equals(ex.param("couponId")) && c.faceValue == number) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return Exchange.fail("COUPON_ERROR", "优惠券不可用");
            }
        }
        final UserModule.Coupon paidBy = coupon;
        mMatcher.schedule(() -> match(user, product, direction, number, top, bottom, paidBy), MATCH_DELAY_MILLIS,
                TimeUnit.MILLISECONDS);
        return Exchange.ok(null);
    }

    /** Opens the order at the price now: the amount and fee leave the balance (a coupon pays them). */
    private void match(AccountModule.User user, MarketModule.Product product, int direction, int number, int top,
                       int bottom, UserModule.Coupon coupon) {
        double amount = round(product.price * number);
        double fee = round(product.fee * number);
        MarketModule.Order order;
        synchronized (user) {
            if (coupon != null ? !mServer.module(UserModule.class).useCoupon(user.userId, coupon.couponId)
                    : user.balance < amount + fee) {
                push(user.userId, "WS_RSP_TYPE_OPEN", "CODE_CREATE_FAIL", coupon != null ? "优惠券已使用" : "账户余额不足");
                return;
            }
            if (coupon == null) {
                user.balance = round(user.balance - amount - fee);
            }
            order = new MarketModule.Order();
            order.orderId = String.valueOf(mIds.getAndIncrement());
            order.userId = user.userId;
            order.product = product;
            order.direction = direction;
            order.count = number;
            order.buyPrice = product.group.last();
            order.amount = amount;
            order.fee = fee;
            order.topLimit = top;
            order.bottomLimit = bottom;
            order.couponId = coupon == null ? null : coupon.couponId;
            order.addTime = System.currentTimeMillis();
            market().orders.add(order);
        }
        push(user.userId, "WS_RSP_TYPE_OPEN", "CODE_CREATE_SUCCESS", product.name + " 订货成功");
    }

    /** What closing gives back: the amount paid plus the profit, a loss taking at most what was paid. */
    static double settled(MarketModule.Order order) {
        if (order.status == 2) {
            return 0;
        }
        double paid = order.couponId == null ? order.amount : 0;
        return round(Math.max(0, paid + order.profit()));
    }

    private MockResponse close(Exchange ex) {
        AccountModule.User user = user(ex);
        if (user == null) {
            return AccountModule.expired();
        }
        MarketModule.Order order = openOrder(user, ex.param("orderId"));
        if (order == null) {
            return Exchange.fail("ORDER_NOT_EXIST", "订单不存在或已退订");
        }
        if (!market().isOpen()) {
            return Exchange.fail("MARKET_CLOSED", "休市中，暂停交易");
        }
        mMatcher.schedule(() -> {
            synchronized (user) {
                if (order.closed) {
                    return;
                }
                order.sellPrice = order.product.group.last();
                order.sellTime = System.currentTimeMillis();
                order.status = 1;
                order.closed = true;
                user.balance = round(user.balance + settled(order));
            }
            push(user.userId, "WS_RSP_TYPE_CLOSE", "CODE_CREATE_SUCCESS", order.product.name + " 退订成功");
        }, MATCH_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        return Exchange.ok(null);
    }

    /** Delivery: the goods of an open order go to an address; the order ends at the price now. */
    private MockResponse deliver(Exchange ex) {
        AccountModule.User user = user(ex);
        if (user == null) {
            return AccountModule.expired();
        }
        MarketModule.Order order = openOrder(user, ex.param("orderId"));
        if (order == null) {
            return Exchange.fail("ORDER_NOT_EXIST", "订单不存在或已退订");
        }
        String addressId = ex.param("addressId");
        if (addressId == null || addressId.trim().isEmpty()) {
            return Exchange.fail("ADDRESS_EMPTY", "请选择收货地址");
        }
        synchronized (user) {
            order.sellPrice = order.product.group.last();
            order.sellTime = System.currentTimeMillis();
            order.status = 2;
            order.closed = true;
        }
        return Exchange.ok(null);
    }

    private MockResponse limit(Exchange ex, boolean top) {
        AccountModule.User user = user(ex);
        if (user == null) {
            return AccountModule.expired();
        }
        MarketModule.Order order = openOrder(user, ex.param("orderId"));
        int value = ex.intParam(top ? "toplimit" : "bottomlimit", -1);
        if (order == null) {
            return Exchange.fail("ORDER_NOT_EXIST", "订单不存在或已退订");
        }
        if (value < 1 || value > 100) {
            return Exchange.fail("LIMIT_ERROR", "止盈止损须在1到100%之间");
        }
        if (top) {
            order.topLimit = value;
        } else {
            order.bottomLimit = value;
        }
        return Exchange.ok(null);
    }

    private MarketModule.Order openOrder(AccountModule.User user, String orderId) {
        for (MarketModule.Order order : market().orders) {
            if (order.userId == user.userId && !order.closed && order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private void push(int userId, String type, String code, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.put("msg", msg);
        market().send(userId, type, Exchange.GSON.toJson(data));
    }

    /** The OrderInfo the app reads. buydirection 2 is the current-price (buy) order, 1 the settlement-price one. */
    Map<String, Object> orderInfo(MarketModule.Order order) {
        MarketModule.Product product = order.product;
        double last = order.closed ? order.sellPrice : product.group.last();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderid", order.orderId);
        o.put("ordernum", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(order.addTime)
                + String.format(Locale.US, "%06d", Integer.parseInt(order.orderId)));
        o.put("productid", String.valueOf(product.productId));
        o.put("name", product.name);
        o.put("area", product.group.area);
        o.put("productpic", picture(product));
        o.put("status", String.valueOf(order.status));
        o.put("ordertype", order.status);
        o.put("buydirection", order.direction == 1 ? 2 : 1);
        o.put("count", order.count);
        o.put("buyprice", order.buyPrice);
        o.put("last", last);
        o.put("buymoney", order.amount);
        o.put("fee", order.fee);
        o.put("money", round(order.amount + order.fee));
        o.put("toplimit", order.topLimit / 100.0);
        o.put("bottomlimit", order.bottomLimit / 100.0);
        o.put("addtime", order.addTime);
        o.put("sellprice", order.closed ? order.sellPrice : 0);
        o.put("selltime", order.sellTime);
        o.put("plamount", order.profitAt(last));
        o.put("actualAmount", order.closed ? settled(order) : 0);
        return o;
    }

    /** A product as the ranking list gives it (RankingInfo, a ProductInfo). */
    Map<String, Object> rankingInfo(MarketModule.Product product) {
        MarketModule.Group group = product.group;
        long estimate = System.currentTimeMillis() + 3L * 24 * 60 * 60 * 1000;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("productId", String.valueOf(product.productId));
        r.put("name", product.name);
        r.put("area", group.area);
        r.put("quoteName", group.quoteName);
        r.put("productPic", picture(product));
        r.put("detailPic", picture(product));
        r.put("repertoryStatus", "N");
        r.put("remainCount", MERGE_TARGET - merged(product.productId));
        r.put("upCount", MERGE_TARGET);
        r.put("price", product.price);
        r.put("fee", product.fee);
        r.put("lastPrice", group.last());
        r.put("closeprice", String.valueOf(group.preClose));
        r.put("closePrice", group.preClose);
        r.put("openPrice", market().quotation(product.productId).get("open"));
        r.put("estimateTime", estimate);
        r.put("saleTips", "预计发货:" + new SimpleDateFormat("MM月dd日", Locale.CHINA).format(estimate));
        return r;
    }

    /** A merged order (crowd order) of a product, as the merge list gives it. */
    Map<String, Object> mergeInfo(MarketModule.Product product) {
        int merged = merged(product.productId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", product.productId);
        m.put("name", product.name);
        m.put("productPic", picture(product));
        m.put("progress", merged / (double) MERGE_TARGET);
        m.put("crawdPrice", mergePrice(product));
        m.put("remainCount", MERGE_TARGET - merged);
        m.put("crawdedCount", String.valueOf(merged));
        return m;
    }

    /** The open orders' lots of each metal, buy against sell, in percent (PercentInfo). */
    Map<String, Object> rates() {
        String[][] keys = {{"XAG", "BYXJ", "BYJSJ"}, {"XAU", "HJXJ", "HJJSJ"}, {"LMCADS03", "TXJ", "TJSJ"}};
        Map<String, Object> rates = new LinkedHashMap<>();
        for (String[] key : keys) {
            int buy = 0, sell = 0;
            for (MarketModule.Order order : market().orders) {
                if (!order.closed && order.product.group.area.equals(key[0])) {
                    if (order.direction == 1) {
                        buy += order.count;
                    } else {
                        sell += order.count;
                    }
                }
            }
            int buyPercent = buy + sell == 0 ? 50 : (int) Math.round(100.0 * buy / (buy + sell));
            rates.put(key[1], buyPercent);
            rates.put(key[2], 100 - buyPercent);
        }
        return rates;
    }

    private int merged(int productId) {
        int count = 0;
        for (MergeOrder merge : mergeOrders) {
            if (merge.productId == productId) {
                count += merge.count;
            }
        }
        return count;
    }

    private static double mergePrice(MarketModule.Product product) {
        return round(product.price * MERGE_DISCOUNT);
    }

    /** The product's picture, which the home module serves. */
    private static String picture(MarketModule.Product product) {
        return HomeModule.IMAGES + "product" + product.productId + ".png";
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
