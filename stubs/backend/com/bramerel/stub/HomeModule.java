/*
 * Part of the stand-in backend: the home tab: the product groups and their products (over the
 * market's moving prices), banners, marquee, help texts, the "new" badge, the customer-service
 * QQ/WeChat answers, the version check, the promo dialog and its ticket claim, and
 * price alerts.
 */
package com.bramerel.stub;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class HomeModule implements StubServer.Module {

    static final String API = AccountModule.API;
    static final String SERVICE = "service.example/adgox/";
    static final String IMAGES = "https://app.example/adgox/img/";
    /** How long a claimed promo ticket lasts. */
    static final int TICKET_DAYS = 7;

    /** A home page banner: its picture and where a tap goes ("" or "Nojump": nowhere). */
    public static final class Banner {
        public final String title;
        public final String picUrl;
        public final String jumpUrl;

        public Banner(String title, String picUrl, String jumpUrl) {
            this.title = title;
            this.picUrl = picUrl;
            this.jumpUrl = jumpUrl;
        }
    }

    /** A marquee line: target "0" nothing, "1" a web page, "2" welfare ranking, "3" messages, "4" recharge. */
    public static final class Marquee {
        public final String message;
        public final String target;
        public final String targetUrl;

        public Marquee(String message, String target, String targetUrl) {
            this.message = message;
            this.target = target;
            this.targetUrl = targetUrl;
        }
    }

    /** A price alert a user set on a group's price. */
    public static final class PriceAlert {
        public final String userId;
        public final int productId;
        public final String productName;
        public final Double lowPrice;
        public final Double topPrice;

        PriceAlert(String userId, int productId, String productName, Double lowPrice, Double topPrice) {
            this.userId = userId;
            this.productId = productId;
            this.productName = productName;
            this.lowPrice = lowPrice;
            this.topPrice = topPrice;
        }
    }

    public final List<Banner> banners = new CopyOnWriteArrayList<>();
    public final List<Marquee> marquees = new CopyOnWriteArrayList<>();
    public final List<String> helpTexts = new CopyOnWriteArrayList<>();
    /** The version the app stores offer ("androidVersion" of the version check). */
    public volatile String androidVersion = "2.2.2";
    /** Whether the home page shows its blinking "new" badge. */
    public volatile boolean newAction = true;
    public volatile String wxCode1 = "bramerel_kf01";
    public volatile String wxCode2 = "bramerel_kf02";
    public volatile String qqNumber = "800000000";
    /** Price alerts by user id (latest per group). */
    public final Map<String, Map<Integer, PriceAlert>> priceAlerts = new ConcurrentHashMap<>();
    /** Users (by id) that claimed the promo ticket. */
    public final Set<Integer> ticketClaimed = ConcurrentHashMap.newKeySet();

    private StubServer mServer;

    public HomeModule() {
        banners.add(new Banner("新手福利", IMAGES + "banner1.png", "https://app.example/adgox/promo.html"));
        banners.add(new Banner("现货白银", IMAGES + "banner2.png", "Nojump"));
        marquees.add(new Marquee("现货白银行情平稳，欢迎订货", "0", ""));
        marquees.add(new Marquee("盈利榜每周更新，快来看看", "2", ""));
        marquees.add(new Marquee("新手指南：三分钟学会订货", "1", "https://app.example/adgox/promo.html"));
        helpTexts.add("现价订货：以当前价格订货，价格上涨即盈利。\n结算价订货：价格下跌即盈利。\n每单手续费按产品收取。");
    }

    private MarketModule market() {
        return mServer.module(MarketModule.class);
    }

    private AccountModule accounts() {
        return mServer.module(AccountModule.class);
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        server.route(API + "cbclient/api/index/products", ex -> Exchange.ok(categories()));
        server.route(API + "cbclient/api/index", ex -> Exchange.ok(homeIndex()));
        server.route(API + "cbclient/api/banner/advertisements", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Banner banner : banners) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("title", banner.title);
                b.put("picUrl", banner.picUrl);
                b.put("jumpUrl", banner.jumpUrl);
                list.add(b);
            }
            return Exchange.ok(list);
        });
        server.route(API + "get/pmd/message", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Marquee marquee : marquees) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("message", marquee.message);
                m.put("target", marquee.target);
                m.put("targetUrl", marquee.targetUrl);
                list.add(m);
            }
            return Exchange.ok(list);
        });
        server.route(API + "get/help/message", ex -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String text : helpTexts) {
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("text", text);
                list.add(h);
            }
            return Exchange.ok(list);
        });
        server.route(API + "get/newAction/state", ex -> {
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("newAction", newAction ? "1" : "0");
            return Exchange.ok(state);
        });
        server.route(API + "get/wx/code", ex -> {
            Map<String, Object> codes = new LinkedHashMap<>();
            codes.put("wxcode1", wxCode1);
            codes.put("wxcode2", wxCode2);
            return Exchange.ok(codes);
        });
        server.route(API + "cbclient/api/oauth/qq/url/query", ex -> {
            if (accounts().user(ex) == null) {
                return AccountModule.expired();
            }
            Map<String, Object> qq = new LinkedHashMap<>();
            qq.put("qqUrl", "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1");
            return Exchange.ok(qq);
        });
        server.route(SERVICE + "validate/version", ex -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("androidVersion", androidVersion);
            return Exchange.ok(version);
        });
        server.route(SERVICE + "get/DeviceId", ex -> {
            String imei = ex.param("imei");
            if (imei == null || imei.isEmpty()) {
                return Exchange.fail("PARAM_ERROR", "设备号为空");
            }
            mServer.print("device id " + imei);
            return Exchange.ok(null);
        });
        server.route(SERVICE + "get/jgpush", ex -> {
            String userId = ex.param("userId");
            String pushId = ex.param("pushId");
            if (userId == null || pushId == null || pushId.isEmpty()) {
                return Exchange.fail("PARAM_ERROR", "参数错误");
            }
            mServer.print("push id of user " + userId + ": " + pushId);
            return Exchange.ok(null);
        });
        server.route(SERVICE + "tc/active", this::promo);
        server.route(SERVICE + "QueryTC/ticket", ex -> {
            AccountModule.User user = accounts().user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            Map<String, Object> state = new LinkedHashMap<>();
            // one ticket a user: the first claim puts a one-lot coupon among their coupons (the
            // "card wallet"), later ones are refused
            boolean first = ticketClaimed.add(user.userId);
            if (first) {
                mServer.module(UserModule.class).grantCoupon(user.userId, 1, 1, TICKET_DAYS * 24 * 60 * 60 * 1000L);
            }
            state.put("state", first ? "Y" : "N");
            return Exchange.ok(state);
        });
        server.route("price-alert.example/adgox/user/set/product/price", this::priceAlert);
        server.route("app.example/adgox/promo.html", ex -> new MockResponse()
                .setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<html><body><h3>新手福利</h3><p>注册即送订货券。</p></body></html>"));
        server.route("app.example/adgox/img/banner1.png", ex -> StartModule.png(new Color(0xE0, 0x48, 0x3E), 750, 360));
        server.route("app.example/adgox/img/banner2.png", ex -> StartModule.png(new Color(0x2F, 0x6F, 0xD0), 750, 360));
        server.route("app.example/adgox/img/ticket.png", ex -> StartModule.png(new Color(0xF5, 0xA6, 0x23), 400, 160));
        server.route("app.example/adgox/img/avatar.png", ex -> StartModule.png(new Color(0x3A, 0x7B, 0xC8), 96, 96));
        for (MarketModule.Group group : market().groups()) {
            for (MarketModule.Product product : group.products) {
                final int shade = product.productId * 37 % 200;
                server.route("app.example/adgox/img/product" + product.productId + ".png",
                        ex -> StartModule.png(new Color(0xC9, shade, 0x63), 120, 120));
            }
        }
    }

    /** The groups with their products, as the home page reads them. */
    private Map<String, Object> categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (MarketModule.Group group : market().groups()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("productId", group.productId);
            c.put("name", group.name);
            c.put("quoteName", group.quoteName);
            c.put("area", group.area);
            c.put("lastPrice", String.valueOf(group.last()));
            c.put("closePrice", String.valueOf(group.preClose));
            List<Map<String, Object>> products = new ArrayList<>();
            for (MarketModule.Product product : group.products) {
                products.add(product(product));
            }
            c.put("productList", products);
            list.add(c);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("categoryList", list);
        return info;
    }

    private static Map<String, Object> product(MarketModule.Product product) {
        MarketModule.Group group = product.group;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", product.productId);
        p.put("name", product.name);
        p.put("quoteName", group.quoteName);
        p.put("area", group.area);
        p.put("productPic", IMAGES + "product" + product.productId + ".png");
        p.put("price", product.price);
        p.put("fee", product.fee);
        p.put("plratio", product.plratio);
        p.put("lastPrice", String.valueOf(group.last()));
        p.put("closePrice", String.valueOf(group.preClose));
        p.put("repertoryStatus", "N");
        return p;
    }

    /** cbclient/api/index: each group's quotation and, per group, its products. */
    private Map<String, Object> homeIndex() {
        List<Map<String, Object>> quotations = new ArrayList<>();
        List<Map<String, Object>> details = new ArrayList<>();
        for (MarketModule.Group group : market().groups()) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("productId", group.productId);
            q.put("name", group.name);
            q.put("quoteName", group.quoteName);
            q.put("area", group.area);
            q.put("lastPrice", group.last());
            q.put("closePrice", group.preClose);
            quotations.add(q);
            List<Map<String, Object>> child = new ArrayList<>();
            for (MarketModule.Product product : group.products) {
                Map<String, Object> p = product(product);
                p.put("lastPrice", group.last());
                p.remove("closePrice");
                child.add(p);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("area", group.area);
            d.put("parent", q);
            d.put("child", child);
            details.add(d);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("quotations", quotations);
        info.put("indexDetailDtoList", details);
        return info;
    }

    /**
     * The promo dialog's pages: a web page, then the ticket page. A live session (or none) gets
     * them, the ticket page with its "state" telling whether that user already claimed the
     * ticket; a session that has expired is refused.
     */
    private MockResponse promo(Exchange ex) {
        String token = ex.param("accessToken");
        AccountModule.User user = token == null ? null : accounts().userByAccessToken(token);
        if (token != null && user == null) {
            return AccountModule.expired();
        }
        List<Map<String, Object>> pages = new ArrayList<>();
        Map<String, Object> web = new LinkedHashMap<>();
        web.put("bjImg", IMAGES + "banner1.png");
        web.put("url", "https://app.example/adgox/promo.html");
        web.put("show", "NO");
        pages.add(web);
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("bjImg", IMAGES + "banner2.png");
        ticket.put("url", "https://app.example/adgox/promo.html");
        ticket.put("show", "YES");
        ticket.put("ticketImg", IMAGES + "ticket.png");
        ticket.put("state", user != null && ticketClaimed.contains(user.userId) ? "Y" : "N");
        pages.add(ticket);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "SUCCESS");
        body.put("message", "成功");
        body.put("data", pages);
        return Exchange.json(body);
    }

    /**
     * Sets a user's alert on a group's price: the upper bound must be above the price now, the
     * lower one below it, and at least one must be given.
     */
    private MockResponse priceAlert(Exchange ex) {
        JsonObject json = ex.json();
        String userId = text(json, "userId");
        int productId = Exchange.decodeInt(text(json, "productId"), 0);
        MarketModule.Group group = market().group(productId);
        if (userId == null || userId.isEmpty() || group == null || group.productId != productId) {
            return Exchange.fail("PARAM_ERROR", "参数错误");
        }
        Double low = number(text(json, "lowPrice"));
        Double top = number(text(json, "topPrice"));
        double last = group.last();
        if (low == null && top == null) {
            return Exchange.fail("PARAM_ERROR", "请至少设置一个价格");
        }
        if (top != null && top <= last || low != null && low >= last) {
            return Exchange.fail("PRICE_ERROR", "提醒价格不正确");
        }
        priceAlerts.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .put(productId, new PriceAlert(userId, productId, text(json, "productName"), low, top));
        return Exchange.ok(null);
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static Double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
