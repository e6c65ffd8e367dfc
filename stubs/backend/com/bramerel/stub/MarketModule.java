/*
 * Part of the stand-in backend: the market. Products in four groups, each group with a price that
 * moves by its own rule (a small random walk, one step a second), the price history that the
 * minute and K-line series are built from, the open/closed status, and the quotation WebSocket
 * (wss://quotation.example:20010/cbclient) that pushes REAL_MARKET and MARKET_STATUS to the app.
 */
package com.bramerel.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class MarketModule implements StubServer.Module {

    static final String API = AccountModule.API;
    private static final long MINUTE = 60 * 1000L;

    /** A group of products that share one quoted price (the group's own product id quotes it). */
    public static final class Group {
        public final int productId;
        public final String area;
        public final String quoteName;
        public final String name;
        public final List<Product> products = new ArrayList<>();
        /** One closing price a minute, oldest first; the last is the price now. */
        final List<double[]> minutes = new ArrayList<>();
        public double preClose;

        Group(int productId, String area, String quoteName, String name) {
            this.productId = productId;
            this.area = area;
            this.quoteName = quoteName;
            this.name = name;
        }

        public synchronized double last() {
            return minutes.get(minutes.size() - 1)[1];
        }
    }

    /** A product that can be bought: its price per lot, fee, and the profit of one lot per point. */
    public static final class Product {
        public final int productId;
        public final String name;
        public final Group group;
        public final double price;
        public final double fee;
        public final double plratio;

        Product(int productId, String name, Group group, double price, double fee, double plratio) {
            this.productId = productId;
            this.name = name;
            this.group = group;
            this.price = price;
            this.fee = fee;
            this.plratio = plratio;
        }
    }

    /** A position: opened at a price, closed (by the user, a limit, or delivery) at another. */
    public static final class Order {
        public String orderId;
        public int userId;
        public Product product;
        /** 1: buy (up), 2: sell (down). */
        public int direction;
        public int count;
        public double buyPrice;
        public double amount;
        public double fee;
        public int topLimit;
        public int bottomLimit;
        public String couponId;
        public long addTime;
        public boolean closed;
        public double sellPrice;
        public long sellTime;
        /** 0 open; 1 closed; 2 delivered. */
        public int status;

        /** Profit at a price: points moved in the order's direction times the lot's ratio. */
        public double profitAt(double price) {
            double points = direction == 1 ? price - buyPrice : buyPrice - price;
            return Math.round(points * product.plratio * count * 100) / 100.0;
        }

        public double profit() {
            return profitAt(closed ? sellPrice : product.group.last());
        }
    }

    private final Random mRandom = new Random(20170101L);
    private final Map<Integer, Group> mGroups = new LinkedHashMap<>();
    private final Map<Integer, Product> mProducts = new LinkedHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    private final Map<WebSocket, Integer> mSockets = new ConcurrentHashMap<>();
    private volatile boolean mOpen = true;
    private StubServer mServer;

    public MarketModule() {
        // each lot gains or loses one yuan a point, as the app reckons an order's profit
        group(1, "XAG", "AG", "现货白银", 3600, new double[][]{{101, 8.8, 0.8, 1}, {102, 100, 8, 1}, {103, 500, 40, 1}});
        group(2, "XPT", "PT", "现货铂金", 230, new double[][]{{201, 10, 1, 1}, {202, 200, 16, 1}});
        group(3, "XAU", "AU", "现货黄金", 280, new double[][]{{301, 10, 1, 1}, {302, 300, 24, 1}});
        group(4, "LMCADS03", "CU", "伦敦铜", 48000, new double[][]{{401, 50, 4, 1}, {402, 500, 40, 1}});
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-market");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    private void group(int id, String area, String quoteName, String name, double price, double[][] products) {
        Group group = new Group(id, area, quoteName, name);
        // the last thirty days, a minute at a time, by the same rule as the live price
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        double p = price;
        for (long t = now - 30L * 24 * 60 * MINUTE; t <= now; t += MINUTE) {
            p = step(p);
            group.minutes.add(new double[]{t, p});
        }
        group.preClose = closeBefore(group, startOfDay(now));
        mGroups.put(id, group);
        for (double[] pr : products) {
            Product product = new Product((int) pr[0], name + " " + (pr[1] % 1 == 0 ? String.valueOf((int) pr[1]) : String.valueOf(pr[1])) + "元",
                    group, pr[1], pr[2], pr[3]);
            group.products.add(product);
            mProducts.put(product.productId, product);
        }
    }

    /** The rule: a step of at most 0.05% either way. */
    private double step(double price) {
        return Math.round(price * (1 + (mRandom.nextDouble() - 0.5) * 0.001) * 100) / 100.0;
    }

    private void tick() {
        if (!mOpen) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Group group : mGroups.values()) {
            synchronized (group) {
                double next = step(group.last());
                double[] last = group.minutes.get(group.minutes.size() - 1);
                if (now - last[0] >= MINUTE) {
                    group.minutes.add(new double[]{now / MINUTE * MINUTE, next});
                } else {
                    last[1] = next;
                }
            }
        }
        send(null, "REAL_MARKET", Exchange.GSON.toJson(quotations()));
    }

    public Group group(int productId) {
        Group group = mGroups.get(productId);
        if (group == null && mProducts.containsKey(productId)) {
            group = mProducts.get(productId).group;
        }
        return group;
    }

    public Product product(int productId) {
        return mProducts.get(productId);
    }

    public List<Group> groups() {
        return new ArrayList<>(mGroups.values());
    }

    public boolean isOpen() {
        return mOpen;
    }

    /** Opens or closes the market, and tells the app (MARKET_STATUS). */
    public void setOpen(boolean open) {
        mOpen = open;
        send(null, "MARKET_STATUS", status());
    }

    private String status() {
        return "{\"status\":" + (mOpen ? 1 : 0) + "}";
    }

    /** The QuotationInfo of a product (or group): its group's price now. */
    public Map<String, Object> quotation(int productId) {
        Group group = group(productId);
        Map<String, Object> q = new LinkedHashMap<>();
        synchronized (group) {
            long today = startOfDay(System.currentTimeMillis());
            double open = group.preClose, high = Double.MIN_VALUE, low = Double.MAX_VALUE;
            boolean first = true;
            for (double[] m : group.minutes) {
                if (m[0] < today) {
                    continue;
                }
                if (first) {
                    open = m[1];
                    first = false;
                }
                high = Math.max(high, m[1]);
                low = Math.min(low, m[1]);
            }
            q.put("productCode", productId);
            q.put("marketPrice", group.last());
            q.put("last", group.last());
            q.put("preClose", group.preClose);
            q.put("open", open);
            q.put("high", first ? group.last() : high);
            q.put("low", first ? group.last() : low);
        }
        return q;
    }

    /** A quotation for every group and product, as REAL_MARKET pushes them. */
    public List<Map<String, Object>> quotations() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : mGroups.values()) {
            list.add(quotation(group.productId));
            for (Product product : group.products) {
                list.add(quotation(product.productId));
            }
        }
        return list;
    }

    static long startOfDay(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double closeBefore(Group group, long time) {
        double close = group.minutes.get(0)[1];
        for (double[] m : group.minutes) {
            if (m[0] >= time) {
                break;
            }
            close = m[1];
        }
        return close;
    }

    /** Today's minute prices (type "1"). */
    List<Map<String, Object>> minuteSeries(Group group) {
        List<Map<String, Object>> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        synchronized (group) {
            long today = startOfDay(System.currentTimeMillis());
            for (double[] m : group.minutes) {
                if (m[0] >= today) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("time", format.format(m[0]));
                    e.put("price", m[1]);
                    list.add(e);
                }
            }
        }
        return list;
    }

    /** Candles of the period that the K-line type names: "2" 5 min ... "6" one day; the last 100. */
    List<Map<String, Object>> candles(Group group, String type) {
        long[] periods = {5, 15, 30, 60, 24 * 60};
        int index = Math.max(0, Math.min(periods.length - 1, Exchange.decodeInt(type, 2) - 2));
        long period = periods[index] * MINUTE;
        SimpleDateFormat format = new SimpleDateFormat(index == 4 ? "yyyy-MM-dd" : "MM-dd HH:mm", Locale.CHINA);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (group) {
            Map<String, Object> candle = null;
            long start = -1;
            for (double[] m : group.minutes) {
                long bucket = index == 4 ? startOfDay((long) m[0]) : (long) m[0] / period * period;
                if (candle == null || bucket != start) {
                    candle = new LinkedHashMap<>();
                    candle.put("day", format.format(bucket));
                    candle.put("open", m[1]);
                    candle.put("high", m[1]);
                    candle.put("low", m[1]);
                    candle.put("volume", 0);
                    list.add(candle);
                    start = bucket;
                }
                candle.put("high", Math.max((Double) candle.get("high"), m[1]));
                candle.put("low", Math.min((Double) candle.get("low"), m[1]));
                candle.put("close", m[1]);
                candle.put("volume", (Integer) candle.get("volume") + 1);
            }
        }
        return list.subList(Math.max(0, list.size() - 100), list.size());
    }

    /** Sends {"type", "data"} to the sockets bound to a user (null: to all). */
    public void send(Integer userId, String type, String data) {
        String text = "{\"type\":\"" + type + "\",\"data\":" + data + "}";
        for (Map.Entry<WebSocket, Integer> socket : mSockets.entrySet()) {
            if (userId == null || userId.equals(socket.getValue())) {
                socket.getKey().send(text);
            }
        }
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        server.route(API + "cbclient/api/open/flag", ex -> {
            Map<String, Object> flag = new LinkedHashMap<>();
            flag.put("flag", mOpen ? 1 : 0);
            return Exchange.ok(flag);
        });
        server.route(API + "cbclient/api/quote/open/query", ex -> {
            Group group = group(ex.intParam("productId", 0));
            return group == null ? Exchange.fail("PRODUCT_NOT_EXIST", "产品不存在")
                    : Exchange.ok(quotation(ex.intParam("productId", 0)));
        });
        server.route(API + "cbclient/api/quote/kline/query", ex -> {
            Group group = group(ex.intParam("productId", 0));
            if (group == null) {
                return Exchange.fail("PRODUCT_NOT_EXIST", "产品不存在");
            }
            return Exchange.ok("1".equals(ex.param("type")) ? minuteSeries(group) : candles(group, ex.param("type")));
        });
        server.route(API + "cbclient/api/quote/kline/forWeek", ex -> {
            Group group = group(ex.intParam("productId", 0));
            return group == null ? Exchange.fail("PRODUCT_NOT_EXIST", "产品不存在")
                    : Exchange.ok(candles(group, ex.param("type")));
        });
        server.route("quotation.example/cbclient", ex -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mSockets.put(webSocket, 0);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                String type = message.has("type") ? message.get("type").getAsString() : "";
                if ("BINDING_USER".equals(type)) {
                    AccountModule.User user = mServer.module(AccountModule.class)
                            .userByAccessToken(message.get("data").getAsString());
                    mSockets.put(webSocket, user == null ? 0 : user.userId);
                }
                if ("BINDING_EXCHANGE".equals(type) || "BINDING_USER".equals(type)) {
                    webSocket.send("{\"type\":\"MARKET_STATUS\",\"data\":" + status() + "}");
                    webSocket.send("{\"type\":\"REAL_MARKET\",\"data\":" + Exchange.GSON.toJson(quotations()) + "}");
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mSockets.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                mSockets.remove(webSocket);
            }
        }));
    }

    /** Orders of a user, newest first. */
    public List<Order> orders(int userId, boolean closed) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId == userId && order.closed == closed) {
                list.add(order);
            }
        }
        Collections.reverse(list);
        return list;
    }
}
