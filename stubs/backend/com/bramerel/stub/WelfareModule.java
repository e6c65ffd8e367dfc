/*
 * Part of the stand-in backend: the welfare tab and the profit rankings.
 *
 * The welfare index (POST https://app.example/adgox/app/fl/api/index) counts the users a person
 * invited (accounts whose inviterCode is the person's invitationCode) and those of them who have
 * bought with cash (an order without a coupon). Each invited registration earns one 88 voucher,
 * each invited cash buyer one 28 voucher; the index shows each kind as 0 (none earned), 1 (some
 * left to claim) or 2 (all claimed), with a claim link that counts down what is left.
 *
 * The rankings (talent/ranking/day|week|month) rank each user's best profitable order closed in
 * the period: yesterday, this week (from Monday) or this month, highest profit first.
 */
package com.bramerel.stub;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class WelfareModule implements StubServer.Module {

    static final String APP = "app.example/adgox/";
    static final String API = AccountModule.API;
    private static final String TICKET = "app/fl/api/ticket/";
    /** Voucher kinds: an invited registration (88) and an invited cash buyer (28). */
    private static final String YQ = "yq", CASH = "cash";

    /** Vouchers claimed, per user: {88 vouchers, 28 vouchers}. */
    private final Map<Integer, int[]> mClaimed = new LinkedHashMap<>();
    private StubServer mServer;

    @Override
    public void register(StubServer server) {
        mServer = server;
        server.route(APP + "app/fl/api/index", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = accounts().user(ex);
                if (user == null || !String.valueOf(user.userId).equals(ex.param("userId"))) {
                    return AccountModule.expired();
                }
                return index(user, ex.accessToken());
            }
        });
        server.route(APP + TICKET + YQ, new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return claim(ex, 0);
            }
        });
        server.route(APP + TICKET + CASH, new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return claim(ex, 1);
            }
        });
        server.route(APP + "img/welfare_banner.png", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) throws Exception {
                return StartModule.png(new Color(0xE0, 0x48, 0x3E), 720, 280);
            }
        });
        for (final String period : new String[]{"day", "week", "month"}) {
            server.route(API + "talent/ranking/" + period, new StubServer.Handler() {
                @Override
                public MockResponse handle(Exchange ex) {
                    return Exchange.ok(ranking(period, System.currentTimeMillis()));
                }
            });
        }
        server.route(API + "get/ranking/tips/message", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                Map<String, Object> help = new LinkedHashMap<>();
                help.put("text", "盈利榜按已平仓订单的盈利排名：昨日榜统计昨天平仓的订单，本周榜、本月榜统计本周一、本月1日至今平仓的订单，"
                        + "每位用户取单笔最高盈利。");
                return Exchange.ok(Collections.singletonList(help));
            }
        });
    }

    private AccountModule accounts() {
        return mServer.module(AccountModule.class);
    }

    private MarketModule market() {
        return mServer.module(MarketModule.class);
    }

    /** {invited registrations, invited cash buyers} of a user. */
    private int[] invited(AccountModule.User user) {
        int registered = 0, cash = 0;
        for (AccountModule.User other : accounts().users()) {
            if (user.invitationCode != null && user.invitationCode.equals(other.inviterCode)) {
                registered++;
                for (MarketModule.Order order : market().orders) {
                    if (order.userId == other.userId && order.couponId == null) {
                        cash++;
                        break;
                    }
                }
            }
        }
        return new int[]{registered, cash};
    }

    private synchronized int[] claimed(int userId) {
        int[] claimed = mClaimed.get(userId);
        if (claimed == null) {
            claimed = new int[2];
            mClaimed.put(userId, claimed);
        }
        return claimed;
    }

    /** 0: nothing earned, 1: some left to claim, 2: all claimed. */
    private static int state(int earned, int claimed) {
        return earned > claimed ? 1 : claimed > 0 ? 2 : 0;
    }

    private synchronized MockResponse index(AccountModule.User user, String accessToken) {
        int[] invited = invited(user);
        int[] claimed = claimed(user.userId);
        String query = "?userId=" + user.userId + "&accessToken=" + accessToken;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("yqnum", invited[0]);
        data.put("cashnum", invited[1]);
        data.put("yqticket", state(invited[0], claimed[0]));
        data.put("cashticket", state(invited[1], claimed[1]));
        data.put("yqticketUrl", "https://" + APP + TICKET + YQ + query);
        data.put("cashticketUrl", "https://" + APP + TICKET + CASH + query);
        data.put("xtUrl", "http://www.learn.example/learn/index.html");
        data.put("zxUrl", "http://www.learn.example/news/index.html");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "SUCCESS");
        body.put("message", "成功");
        body.put("state", "Y");
        body.put("title", "https://" + APP + "img/welfare_banner.png");
        body.put("data", data);
        return Exchange.json(body);
    }

    /** Claims one voucher of a kind (0: 88, 1: 28); "num" is how many are left after it. */
    private synchronized MockResponse claim(Exchange ex, int kind) {
        AccountModule.User user = accounts().user(ex);
        if (user == null || !String.valueOf(user.userId).equals(ex.param("userId"))) {
            return AccountModule.expired();
        }
        int[] claimed = claimed(user.userId);
        int left = invited(user)[kind] - claimed[kind];
        if (left <= 0) {
            return Exchange.fail("NO_TICKET", "暂无可领取的体验金");
        }
        claimed[kind]++;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "SUCCESS");
        body.put("message", "领取成功");
        body.put("num", left - 1);
        return Exchange.json(body);
    }

    /** Where a period starts and ends: yesterday, this week from Monday, this month from the 1st. */
    static long[] period(String period, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(MarketModule.startOfDay(now));
        if ("day".equals(period)) {
            long end = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, -1);
            return new long[]{c.getTimeInMillis(), end};
        }
        if ("week".equals(period)) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new long[]{c.getTimeInMillis(), Long.MAX_VALUE};
    }

    /** What one lot-price of the order is worth: the base of its profit rate and its limits. */
    static double base(MarketModule.Order order) {
        return order.product.price * order.count;
    }

    /** True when the order's close reached its take-profit or stop-loss limit. */
    static boolean closedByLimit(MarketModule.Order order) {
        double profit = order.profit();
        return order.topLimit > 0 && profit >= base(order) * order.topLimit / 100
                || order.bottomLimit > 0 && -profit >= base(order) * order.bottomLimit / 100;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** Each user's best profitable order closed in the period, highest profit first. */
    List<Map<String, Object>> ranking(String period, long now) {
        long[] range = period(period, now);
        Map<Integer, MarketModule.Order> best = new LinkedHashMap<>();
        for (MarketModule.Order order : market().orders) {
            if (order.closed && order.sellTime >= range[0] && order.sellTime < range[1] && order.profit() > 0) {
                MarketModule.Order other = best.get(order.userId);
                if (other == null || order.profit() > other.profit()) {
                    best.put(order.userId, order);
                }
            }
        }
        List<MarketModule.Order> orders = new ArrayList<>(best.values());
        Collections.sort(orders, new Comparator<MarketModule.Order>() {
            @Override
            public int compare(MarketModule.Order a, MarketModule.Order b) {
                return Double.compare(b.profit(), a.profit());
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MarketModule.Order order : orders) {
            AccountModule.User user = accounts().userById(order.userId);
            if (user == null) {
                continue;
            }
            Map<String, Object> info = user.info();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ranknum", String.valueOf(rows.size() + 1));
            row.put("mobile", user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
            row.put("plamount", money(order.profit()));
            row.put("name", order.product.name);
            row.put("buyprice", String.valueOf(order.buyPrice));
            row.put("sellprice", String.valueOf(order.sellPrice));
            row.put("buytime", String.valueOf(order.addTime));
            row.put("selltime", String.valueOf(order.sellTime));
            row.put("toplimit", String.valueOf(order.topLimit));
            row.put("bottomlimit", String.valueOf(order.bottomLimit));
            row.put("fee", money(order.fee));
            // the app's direction codes: "1" bought down, "2" bought up
            row.put("buytype", order.direction == 1 ? "2" : "1");
            row.put("isJuan", order.couponId == null ? "0" : "1");
            row.put("isAuto", String.valueOf(closedByLimit(order)));
            row.put("rate", money(order.profit() / base(order) * 100));
            row.put("followerId", String.valueOf(user.userId));
            row.put("userPic", info.get("userPic"));
            row.put("userName", info.get("userName"));
            rows.add(row);
        }
        return rows;
    }
}
