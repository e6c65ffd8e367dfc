/*
 * Part of the stand-in backend: funds: recharge channels (a gateway that is never paid), fund password, withdraw, banks, fund records.
 *
 * The pay channels answer as a pay gateway would before the money arrives: each request makes a
 * payment order that stays unpaid (a QR code and a pay link, or a pay page); nothing here ever
 * completes one, so a recharge never raises the balance. Only markPaid, which tests call, does.
 */
package com.bramerel.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class FundsModule implements StubServer.Module {

    static final String API = AccountModule.API;
    /** Where the pay pages and gateways live. */
    public static final String PAY_URL = "https://" + API + "pay/";
    /** The smallest recharge, and the suggested amounts. */
    public static final double MIN_FUND = 10;
    private static final String SUGGESTED_FUNDS = "100,500,1000,2000,5000,10000";
    /** Wrong fund passwords in a row that lock it (until it is reset by SMS). */
    public static final int MAX_WRONG_TRIES = 3;
    /** Fund records per page. */
    public static final int PAGE_SIZE = 20;
    private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行"};
    private static final String[][] REGIONS = {{"北京市", "北京市"}, {"广东省", "广州市", "深圳市", "珠海市"},
            {"浙江省", "杭州市", "宁波市"}, {"四川省", "成都市", "绵阳市"}};

    /** A payment order the gateway took. It stays unpaid unless a test calls markPaid. */
    public static final class Payment {
        public final String orderId;
        public final AccountModule.User user;
        public final double amount;
        /** The pay mode id: 201, 401, 501, 601 or 701. */
        public final String channel;
        public volatile boolean paid;

        Payment(AccountModule.User user, double amount, String channel) {
            this.orderId = "P" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 6);
            this.user = user;
            this.amount = amount;
            this.channel = channel;
        }
    }

    /** A withdraw request: the money has left the balance for this bank account. */
    public static final class Withdraw {
        public final int userId;
        public final double amount;
        public final String bank;
        public final String province;
        public final String city;
        public final String bankAccount;
        public final String realName;

        Withdraw(int userId, double amount, Exchange ex) {
            this.userId = userId;
            this.amount = amount;
            this.bank = ex.param("bank");
            this.province = ex.param("province");
            this.city = ex.param("city");
            this.bankAccount = ex.param("bankAccount");
            this.realName = ex.param("realName");
        }
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Payment> mPayments = new ConcurrentHashMap<>();
    /** Fund records per user: {type, money (in > 0, out < 0), addtime}. */
    private final Map<Integer, List<Map<String, Object>>> mRecords = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> mWrongTries = new ConcurrentHashMap<>();
    private final List<Withdraw> mWithdraws = Collections.synchronizedList(new ArrayList<Withdraw>());
    private AccountModule mAccounts;

    @Override
    public void register(StubServer server) {
        server.route(API + "cbclient/api/oauth/fund/query", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("balance", user.balance);
                return Exchange.ok(data);
            }
        });
        server.route(API + "cbclient/api/suggest/infunds", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("funds", SUGGESTED_FUNDS);
                data.put("minFund", MIN_FUND);
                return Exchange.ok(data);
            }
        });
        server.route(API + "cbclient/api/oauth/fund/pay/channel/query", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                if (user(server, ex) == null) {
                    return AccountModule.expired();
                }
                String payType = ex.param("payType");
                if ("1".equals(payType)) {
                    List<Map<String, Object>> modes = new ArrayList<>();
                    modes.add(payMode("201", "ALIPAY_WEB", "支付宝", PAY_URL + "gateway/alipay", "1", null));
                    modes.add(payMode("401", "WXPAY_APP", "微信支付", PAY_URL + "gateway/wxapp", "1", null));
                    modes.add(payMode("501", "WXPAY_WEB", "微信扫码支付", PAY_URL + "gateway/wxweb", "1", null));
                    modes.add(payMode("601", "HXPAY", "快捷支付", PAY_URL + "hx/page", "1", PAY_URL + "callback"));
                    modes.add(payMode("701", "UNIONPAY_WEB", "银联在线支付", PAY_URL + "gateway/union", "1", null));
                    modes.add(payMode("101", "BANK_TRANSFER", "银行转账", PAY_URL + "transfer/page", "0", PAY_URL + "callback"));
                    return Exchange.ok(modes);
                }
                if ("2".equals(payType)) {
                    List<Map<String, Object>> modes = new ArrayList<>();
                    modes.add(payMode("301", "BANK_CARD", "提现到银行卡", PAY_URL + "withdraw/page", "1", PAY_URL + "callback"));
                    return Exchange.ok(modes);
                }
                return Exchange.fail("PARAM_ERROR", "支付类型不正确");
            }
        });
        server.route(API + "cbclient/api/oauth/fund/getFundTimeInfo", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                if (user(server, ex) == null) {
                    return AccountModule.expired();
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("info", "OUT".equals(ex.param("type"))
                        ? "提现时间为9:00-21:00，节假日除外，1-2个工作日到账"
                        : "充值时间为9:00-21:00，节假日除外，支付完成后即时到账");
                return Exchange.ok(data);
            }
        });
        server.route(API + "get/recharge/info/message", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                Map<String, Object> help = new LinkedHashMap<>();
                help.put("text", "1. 单笔充值金额最低" + (int) MIN_FUND + "元，支付完成后到账\n"
                        + "2. 资金密码连续输错" + MAX_WRONG_TRIES + "次将被锁定，需通过短信验证重置");
                return Exchange.ok(Collections.singletonList(help));
            }
        });
        // Unlike the public ipify service, which answers with the public address the request came
        // from, this route ignores the request and always answers 127.0.0.1.
        server.route("api.ipify.org/", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                // Every caller here is on this machine.
                return Exchange.json(Collections.singletonMap("ip", "127.0.0.1"));
            }
        });

        // The gateways the recharge screen posts to (its own JSON body, with accessToken and data.amount).
        gateway(server, "alipay", "201");
        gateway(server, "wxweb", "501");
        gateway(server, "union", "701");
        server.route(API + "pay/gateway/wxapp", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                MockResponse refused = refusePayment(server, ex);
                if (refused != null) {
                    return refused;
                }
                Payment payment = newPayment(server, ex, "401");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", "wx" + payment.orderId);
                data.put("appid", "wx0000standin");
                data.put("partnerid", "1900000109");
                data.put("noncestr", Long.toHexString(mRandom.nextLong()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", Exchange.md5("appid=" + data.get("appid") + "&noncestr=" + data.get("noncestr")
                        + "&package=Sign=WXPay&partnerid=" + data.get("partnerid") + "&prepayid=" + data.get("token")
                        + "&timestamp=" + data.get("timestamp")).toUpperCase());
                return Exchange.ok(data);
            }
        });
        server.route(API + "pay/hx/page", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                MockResponse refused = refusePayment(server, ex);
                if (refused != null) {
                    return html("快捷支付", "<p>" + (user(server, ex) == null ? "登录过期，请重新登录"
                            : "充值金额至少" + (int) MIN_FUND + "元") + "</p>");
                }
                return orderPage(newPayment(server, ex, "601"));
            }
        });
        server.route(API + "pay/order", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                Payment payment = mPayments.get(String.valueOf(ex.param("orderId")));
                return payment == null ? new MockResponse().setResponseCode(404) : orderPage(payment);
            }
        });
        server.route(API + "pay/qr", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) throws Exception {
                Payment payment = mPayments.get(String.valueOf(ex.param("orderId")));
                return payment == null ? new MockResponse().setResponseCode(404) : qr(PAY_URL + "order?orderId=" + payment.orderId);
            }
        });
        server.route(API + "pay/logo", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) throws Exception {
                return StartModule.png(new Color(String.valueOf(ex.param("code")).hashCode() & 0xFFFFFF), 64, 64);
            }
        });
        server.route(API + "pay/transfer/page", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return html("银行转账", "<p>请向以下账户转账，转账金额即充值金额：</p>"
                        + "<p>户名：资金存管专户<br>账号：6222 0000 0000 0000<br>开户行：" + BANKS[0] + "</p>"
                        + "<p><a href=\"" + PAY_URL + "callback\">返回</a></p>");
            }
        });
        server.route(API + "pay/callback", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return html("返回", "<p>正在返回应用…</p>");
            }
        });
        server.route(API + "pay/withdraw/page", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return html("提现", WITHDRAW_FORM);
            }
        });
        server.route(API + "pay/withdraw/regions", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                List<Map<String, Object>> provinces = new ArrayList<>();
                for (String[] region : REGIONS) {
                    List<Map<String, Object>> cities = new ArrayList<>();
                    for (int i = 1; i < region.length; i++) {
                        cities.add(Collections.<String, Object>singletonMap("name", region[i]));
                    }
                    Map<String, Object> province = new LinkedHashMap<>();
                    province.put("name", region[0]);
                    province.put("cityInfos", cities);
                    provinces.add(province);
                }
                return Exchange.ok(provinces);
            }
        });
        server.route(API + "cbclient/api/oauth/fund/listBank", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                if (user(server, ex) == null) {
                    return AccountModule.expired();
                }
                List<Map<String, Object>> banks = new ArrayList<>();
                for (String bank : BANKS) {
                    banks.add(Collections.<String, Object>singletonMap("name", bank));
                }
                return Exchange.ok(banks);
            }
        });

        // The fund password: set and reset with an SMS code, checked before a withdraw.
        server.route(API + "cbclient/api/oauth/fund/password/create", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                if (user.fundPassword != null) {
                    return Exchange.fail("FUND_PWD_EXIST", "资金密码已设置，如需修改请重置");
                }
                return setPassword(server, user, ex);
            }
        });
        server.route(API + "cbclient/api/oauth/fund/password/reset", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                return setPassword(server, user, ex);
            }
        });
        server.route(API + "cbclient/api/oauth/fund/verifyPwd", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                MockResponse refused = checkPassword(user, ex.param("fundPassword"));
                return refused != null ? refused : Exchange.ok(null);
            }
        });
        server.route(API + "cbclient/api/oauth/fund/outfund", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                MockResponse refused = checkPassword(user, ex.param("fundPassword"));
                if (refused != null) {
                    return refused;
                }
                double amount = ex.doubleParam("amount", 0);
                if (amount <= 0) {
                    return Exchange.fail("AMOUNT_ERROR", "请输入提现金额");
                }
                if (isEmpty(ex.param("bank")) || isEmpty(ex.param("bankAccount")) || isEmpty(ex.param("realName"))) {
                    return Exchange.fail("PARAM_ERROR", "请填写完整的银行卡信息");
                }
                synchronized (user) {
                    if (amount > user.balance) {
                        return Exchange.fail("NOT_ENOUGH_BALANCE", "可用余额不足");
                    }
                    user.balance -= amount;
                }
                mWithdraws.add(new Withdraw(user.userId, amount, ex));
                addRecord(user.userId, "提现", -amount, System.currentTimeMillis());
                return Exchange.ok(null);
            }
        });
        server.route(API + "cbclient/api/oauth/money/queryMoneyLogList", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                AccountModule.User user = user(server, ex);
                if (user == null) {
                    return AccountModule.expired();
                }
                List<Map<String, Object>> records = records(user.userId);
                int from = Math.max(0, (ex.page() - 1) * PAGE_SIZE);
                int to = Math.min(records.size(), from + PAGE_SIZE);
                return Exchange.ok(from >= to ? new ArrayList<>() : new ArrayList<>(records.subList(from, to)));
            }
        });
    }

    private static Map<String, Object> payMode(String id, String code, String name, String url, String state,
                                               String callbackUrl) {
        Map<String, Object> mode = new LinkedHashMap<>();
        mode.put("id", id);
        mode.put("payCode", code);
        mode.put("payName", name);
        mode.put("payUrl", url);
        mode.put("payLogoUrl", PAY_URL + "logo?code=" + code);
        mode.put("state", state);
        mode.put("fundCallbackUrl", callbackUrl);
        return mode;
    }

    /** A web gateway: a new unpaid payment, answered with its QR image and pay link. */
    private void gateway(final StubServer server, String name, final String channel) {
        server.route(API + "pay/gateway/" + name, new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                MockResponse refused = refusePayment(server, ex);
                if (refused != null) {
                    return refused;
                }
                Payment payment = newPayment(server, ex, channel);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("codeImgUrl", PAY_URL + "qr?orderId=" + payment.orderId);
                data.put("codeUrl", PAY_URL + "order?orderId=" + payment.orderId);
                return Exchange.ok(data);
            }
        });
    }

    /** Why no payment can be made for the request (no session, or below the minimum), or null. */
    private MockResponse refusePayment(StubServer server, Exchange ex) {
        if (user(server, ex) == null) {
            return AccountModule.expired();
        }
        if (ex.doubleParam("amount", -1) < MIN_FUND) {
            return Exchange.fail("AMOUNT_ERROR", "充值金额至少" + (int) MIN_FUND + "元");
        }
        return null;
    }

    /** A new unpaid payment of the request's amount for its user. */
    private Payment newPayment(StubServer server, Exchange ex, String channel) {
        AccountModule.User user = user(server, ex);
        Payment payment = new Payment(user, ex.doubleParam("amount", -1), channel);
        mPayments.put(payment.orderId, payment);
        server.print("payment " + payment.orderId + " (" + channel + ") " + payment.amount + " for user "
                + user.userId + ": unpaid");
        return payment;
    }

    private MockResponse setPassword(StubServer server, AccountModule.User user, Exchange ex) {
        String password = ex.param("fundPassword");
        if (password == null || !password.matches("\\d{6}")) {
            return Exchange.fail("PARAM_ERROR", "资金密码为6位数字");
        }
        if (!accounts(server).consumeCode(user.mobile, ex.param("verifyCode"))) {
            return Exchange.fail("VERIFY_CODE_ERROR", "验证码错误");
        }
        user.fundPassword = password;
        mWrongTries.remove(user.userId);
        return Exchange.ok(null);
    }

    /** Null when the fund password is right; otherwise the refusal. Wrong tries in a row lock it. */
    private synchronized MockResponse checkPassword(AccountModule.User user, String password) {
        if (user.fundPassword == null) {
            return Exchange.fail("FUND_PWD_NOT_SET", "请先设置资金密码");
        }
        int wrong = mWrongTries.containsKey(user.userId) ? mWrongTries.get(user.userId) : 0;
        if (wrong < MAX_WRONG_TRIES && user.fundPassword.equals(password)) {
            mWrongTries.remove(user.userId);
            return null;
        }
        if (wrong < MAX_WRONG_TRIES) {
            wrong++;
            mWrongTries.put(user.userId, wrong);
        }
        if (wrong >= MAX_WRONG_TRIES) {
            return Exchange.fail("FUND_PWD_LOCK", "资金密码已锁定，请通过忘记密码重置");
        }
        return Exchange.fail("FUND_PWD_ERROR", "资金密码错误，还可输入" + (MAX_WRONG_TRIES - wrong) + "次");
    }

    /** A test marks a payment paid (the pay server's notice): the balance rises and a record is made. */
    public Payment markPaid(String orderId) {
        Payment payment = mPayments.get(orderId);
        synchronized (payment.user) {
            if (!payment.paid) {
                payment.paid = true;
                payment.user.balance += payment.amount;
                addRecord(payment.user.userId, "充值", payment.amount, System.currentTimeMillis());
            }
        }
        return payment;
    }

    /** The user's payments, oldest first. */
    public List<Payment> payments(int userId) {
        List<Payment> list = new ArrayList<>();
        for (Payment payment : mPayments.values()) {
            if (payment.user.userId == userId) {
                list.add(payment);
            }
        }
        Collections.sort(list, new Comparator<Payment>() {
            @Override
            public int compare(Payment a, Payment b) {
                return a.orderId.compareTo(b.orderId);
            }
        });
        return list;
    }

    public List<Withdraw> withdraws(int userId) {
        List<Withdraw> list = new ArrayList<>();
        synchronized (mWithdraws) {
            for (Withdraw withdraw : mWithdraws) {
                if (withdraw.userId == userId) {
                    list.add(withdraw);
                }
            }
        }
        return list;
    }

    /** Adds a fund record (money in > 0, out < 0); other modules record their money moves here. */
    public void addRecord(int userId, String type, double money, long time) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("money", money);
        record.put("addtime", time);
        List<Map<String, Object>> list = mRecords.get(userId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            mRecords.put(userId, list);
        }
        list.add(record);
    }

    /** The user's records, newest first (so that each day's records come together). */
    private List<Map<String, Object>> records(int userId) {
        List<Map<String, Object>> list = mRecords.containsKey(userId)
                ? new ArrayList<>(mRecords.get(userId)) : new ArrayList<Map<String, Object>>();
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("addtime"), (Long) a.get("addtime"));
            }
        });
        return list;
    }

    private AccountModule accounts(StubServer server) {
        if (mAccounts == null) {
            mAccounts = server.module(AccountModule.class);
        }
        return mAccounts;
    }

    private AccountModule.User user(StubServer server, Exchange ex) {
        return accounts(server).user(ex);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private MockResponse orderPage(Payment payment) {
        return html("支付订单", "<p>订单号：" + payment.orderId + "</p><p>金额：" + String.format("%.2f", payment.amount)
                + "元</p><p>状态：" + (payment.paid ? "已支付" : "待支付") + "</p>"
                + "<p><img src=\"" + PAY_URL + "qr?orderId=" + payment.orderId + "\" width=\"200\"></p>"
                + "<p><a href=\"" + PAY_URL + "callback\">返回</a></p>");
    }

    private static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                        + "content=\"width=device-width\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    /** A QR code of the text, as PNG. */
    private static MockResponse qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    /** The withdraw page: the app's "payment" bridge gives the session and fund password. */
    private static final String WITHDRAW_FORM = "<form id=\"f\" onsubmit=\"return go()\">"
            + "<p>提现金额 <input id=\"amount\" type=\"number\" step=\"0.01\"></p>"
            + "<p>银行 <select id=\"bank\"></select> 支行 <input id=\"subBankName\"></p>"
            + "<p>省份 <select id=\"province\" onchange=\"cities()\"></select> 城市 <select id=\"city\"></select></p>"
            + "<p>卡号 <input id=\"bankAccount\"> 户名 <input id=\"realName\"></p>"
            + "<p><button>提交</button></p></form><script>"
            + "var info = JSON.parse(payment.getUserInfo()), regions = [];"
            + "function $(id) { return document.getElementById(id); }"
            + "function call(method, path, data, done) { var x = new XMLHttpRequest(); x.open(method, '/adgox/' + path);"
            + " x.setRequestHeader('Content-Type', 'application/json');"
            + " x.onload = function () { done(JSON.parse(x.responseText)); };"
            + " x.send(JSON.stringify({accessToken: info.accessToken, data: data || {}})); }"
            + "function fill(id, names) { $(id).innerHTML = ''; names.forEach(function (n) {"
            + " var o = document.createElement('option'); o.text = n; $(id).add(o); }); }"
            + "function cities() { fill('city', regions[$('province').selectedIndex].cityInfos.map(function (c) { return c.name; })); }"
            + "call('POST', 'cbclient/api/oauth/fund/listBank', null, function (r) {"
            + " fill('bank', r.data.map(function (b) { return b.name; })); });"
            + "call('POST', 'pay/withdraw/regions', null, function (r) { regions = r.data;"
            + " fill('province', regions.map(function (p) { return p.name; })); cities(); });"
            + "function go() { var d = {fundPassword: info.fundPassword};"
            + " ['amount', 'bank', 'subBankName', 'province', 'city', 'bankAccount', 'realName'].forEach(function (k) { d[k] = $(k).value; });"
            + " call('POST', 'cbclient/api/oauth/fund/outfund', d, function (r) {"
            + " if (r.code == 'SUCCESS') payment.withDrawSuccess(); else payment.show(r.message); }); return false; }"
            + "</script>";
}
