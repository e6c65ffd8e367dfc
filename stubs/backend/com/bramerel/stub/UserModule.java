/*
 * Part of the stand-in backend: the me tab: real-name check, messages (system, follow, notices)
 * and their unread state, coupons, delivery addresses. Each user's part is made on first use: a
 * new user finds a welcome message and a first-buy coupon. Other modules and the tests add to it
 * through the public methods (messages, notices, a coupon granted or used in a trade).
 */
package com.bramerel.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class UserModule implements StubServer.Module {

    static final String API = AccountModule.API;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** The ID-number check digits for a weighted sum mod 11, and the weights of the 17 digits. */
    private static final String CHECK_DIGITS = "10X98765432";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** A message of one of the lists: system ("title"), follow (trader "followerId") or notice. */
    public static final class Message {
        public final long time;
        public final String title;
        public final String message;
        public String followerId;
        public String type;
        public String userPic;
        boolean read;

        Message(long time, String title, String message) {
            this.time = time;
            this.title = title;
            this.message = message;
        }
    }

    /** A coupon: covers an order of faceValue lots until it expires or is used. */
    public static final class Coupon {
        public final String couponId;
        public final int couponType;
        public final int faceValue;
        public final long expiresAt;
        public boolean used;

        Coupon(String couponId, int couponType, int faceValue, long expiresAt) {
            this.couponId = couponId;
            this.couponType = couponType;
            this.faceValue = faceValue;
            this.expiresAt = expiresAt;
        }

        public boolean valid() {
            return !used && System.currentTimeMillis() < expiresAt;
        }

        /** The CouponInfo JSON. */
        public Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("couponId", couponId);
            info.put("couponType", couponType);
            info.put("faceValue", faceValue);
            return info;
        }
    }

    /** A delivery address. */
    public static final class Address {
        public final String id;
        public String receiver;
        public String mobile;
        public String region;
        public String address;
        public String zipCode;
        public boolean isDefault;

        Address(String id) {
            this.id = id;
        }

        /** The AddressInfo JSON. */
        public Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", id);
            info.put("receiver", receiver);
            info.put("mobile", mobile);
            info.put("region", region);
            info.put("address", address);
            info.put("zipCode", zipCode);
            info.put("isDefault", isDefault);
            return info;
        }
    }

    /** One user's part, newest first in each list. */
    private static final class State {
        final List<Message> system = new ArrayList<>();
        final List<Message> follow = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        /** How many notices the user has seen listed. */
        int noticesSeen;
    }

    private final Map<Integer, State> mStates = new LinkedHashMap<>();
    private final List<Message> mNotices = new ArrayList<>();
    private int mNextId = 1;
    private StubServer mServer;

    public UserModule() {
        mNotices.add(new Message(System.currentTimeMillis(), "平台公告", "交易时间为周一至周五 9:00-次日4:00，节假日休市。"));
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        server.route(API + "cbclient/api/oauth/fund/realName/query", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("realName", user.realName);
            auth.put("certNo", user.certNo);
            return Exchange.ok(auth);
        });
        server.route(API + "cbclient/api/oauth/fund/realName/identify", ex -> {
            AccountModule.User user = user(ex);
            return user == null ? AccountModule.expired() : identify(user, ex.param("realName"), ex.param("certNo"));
        });
        server.route(API + "get/personal/message", ex -> messages(ex, false));
        server.route(API + "get/teachers/message", ex -> messages(ex, true));
        server.route(API + "get/gonggao/message", ex -> {
            AccountModule.User user = user(ex);
            return user == null ? AccountModule.expired() : Exchange.ok(notices(user.userId));
        });
        server.route(API + "get/message/state", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("state", hasUnread(user.userId) ? "1" : "0");
            List<Object> list = new ArrayList<>();
            list.add(state);
            return Exchange.ok(list);
        });
        server.route(API + "cbclient/api/oauth/coupon/query", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            List<Object> valid = new ArrayList<>();
            List<Object> invalid = new ArrayList<>();
            for (Coupon coupon : coupons(user.userId)) {
                (coupon.valid() ? valid : invalid).add(coupon.info());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("valid", valid);
            data.put("invalid", invalid);
            return Exchange.ok(data);
        });
        server.route(API + "cbclient/api/oauth/address/edit", ex -> {
            AccountModule.User user = user(ex);
            return user == null ? AccountModule.expired() : editAddress(user.userId, ex);
        });
        server.route(API + "cbclient/api/oauth/address/query", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            boolean onlyDefault = "1".equals(ex.param("isDefault"));
            List<Object> list = new ArrayList<>();
            for (Address address : addresses(user.userId)) {
                if (!onlyDefault || address.isDefault) {
                    list.add(address.info());
                }
            }
            return Exchange.ok(list);
        });
        server.route(API + "cbclient/api/oauth/address/default", ex -> {
            AccountModule.User user = user(ex);
            if (user == null) {
                return AccountModule.expired();
            }
            Address address = address(user.userId, ex.param("id"));
            if (address == null) {
                return Exchange.fail("ADDRESS_NOT_EXIST", "收货地址不存在");
            }
            makeDefault(user.userId, address);
            return Exchange.ok(null);
        });
    }

    private AccountModule.User user(Exchange ex) {
        return mServer.module(AccountModule.class).user(ex);
    }

    private synchronized State state(int userId) {
        State state = mStates.get(userId);
        if (state == null) {
            state = new State();
            mStates.put(userId, state);
            state.coupons.add(new Coupon("C" + (mNextId++), 1, 1, System.currentTimeMillis() + 7 * DAY));
            state.system.add(new Message(System.currentTimeMillis(), "欢迎加入",
                    "新手体验券（1手）已放入您的账户，7天内有效。"));
        }
        return state;
    }

    // ---- real name ----

    private synchronized MockResponse identify(AccountModule.User user, String name, String certNo) {
        if (user.realName != null) {
            return Exchange.fail("REAL_NAME_EXIST", "您已通过实名认证");
        }
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return Exchange.fail("REAL_NAME_ERROR", "请输入正确的姓名");
        }
        if (!isCertNo(certNo)) {
            return Exchange.fail("CERT_NO_ERROR", "身份证号码格式不正确");
        }
        user.realName = name;
        user.certNo = certNo.toUpperCase();
        systemMessage(user.userId, System.currentTimeMillis(), "实名认证成功", "您已通过实名认证，可以充值和提现了。");
        return Exchange.ok(null);
    }

    /** 15 digits, or 17 digits and the check digit of their weighted sum. */
    static boolean isCertNo(String certNo) {
        if (certNo == null) {
            return false;
        }
        if (certNo.matches("\\d{15}")) {
            return true;
        }
        if (!certNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(certNo.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }

    // ---- messages ----

    /** Adds a system message sent at time (ms) to a user's list (unread). */
    public synchronized void systemMessage(int userId, long time, String title, String message) {
        insert(state(userId).system, new Message(time, title, message));
    }

    /**
     * Adds a message of a followed trader, sent at time (ms), to a user's list (unread); type and
     * picture as the app shows them.
     */
    public synchronized void followMessage(int userId, long time, String followerId, String type, String message,
                                           String userPic) {
        Message m = new Message(time, null, message);
        m.followerId = followerId;
        m.type = type;
        m.userPic = userPic;
        insert(state(userId).follow, m);
    }

    /** Keeps a list newest first. */
    private static void insert(List<Message> list, Message message) {
        int i = 0;
        while (i < list.size() && list.get(i).time > message.time) {
            i++;
        }
        list.add(i, message);
    }

    /** Publishes a notice to every user. */
    public synchronized void notice(String title, String message) {
        mNotices.add(0, new Message(System.currentTimeMillis(), title, message));
    }

    /**
     * The system or follow messages of the request's user, one group per day (newest first, dated
     * "yyyy-MM-dd"); listing them marks them read.
     */
    private synchronized MockResponse messages(Exchange ex, boolean follow) {
        AccountModule.User user = user(ex);
        if (user == null) {
            return AccountModule.expired();
        }
        String userId = ex.param("userId");
        if (userId != null && !userId.equals(String.valueOf(user.userId))) {
            return Exchange.fail("PARAM_ERROR", "用户不匹配");
        }
        State state = state(user.userId);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        List<Object> groups = new ArrayList<>();
        List<Object> items = null;
        String groupDay = null;
        for (Message m : follow ? state.follow : state.system) {
            String d = day.format(new Date(m.time));
            if (!d.equals(groupDay)) {
                groupDay = d;
                items = new ArrayList<>();
                Map<String, Object> group = new LinkedHashMap<>();
                group.put(follow ? "date" : "createdTime", d);
                group.put(follow ? "detail" : "obj", items);
                groups.add(group);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("message", m.message);
            item.put(follow ? "time" : "dtime", time.format(new Date(m.time)));
            item.put("state", m.read ? "1" : "0");
            if (follow) {
                item.put("type", m.type);
                item.put("followerId", m.followerId);
                item.put("userPic", m.userPic);
            } else {
                item.put("title", m.title);
            }
            items.add(item);
            m.read = true;
        }
        return Exchange.ok(groups);
    }

    /** Every notice, newest first ("yyyy-MM-dd HH:mm"); listing them marks them seen. */
    private synchronized List<Object> notices(int userId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> list = new ArrayList<>();
        for (Message m : mNotices) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", m.title);
            item.put("message", m.message);
            item.put("dtime", format.format(new Date(m.time)));
            list.add(item);
        }
        state(userId).noticesSeen = mNotices.size();
        return list;
    }

    /** Whether any system or follow message is unread, or a notice is newer than the last listing. */
    public synchronized boolean hasUnread(int userId) {
        State state = state(userId);
        for (Message m : state.system) {
            if (!m.read) {
                return true;
            }
        }
        for (Message m : state.follow) {
            if (!m.read) {
                return true;
            }
        }
        return state.noticesSeen < mNotices.size();
    }

    // ---- coupons ----

    /** A user's coupons, newest first, used and expired ones included (see Coupon.valid()). */
    public synchronized List<Coupon> coupons(int userId) {
        return new ArrayList<>(state(userId).coupons);
    }

    /** Gives a user a coupon that lasts validMillis from now. */
    public synchronized Coupon grantCoupon(int userId, int couponType, int faceValue, long validMillis) {
        Coupon coupon = new Coupon("C" + (mNextId++), couponType, faceValue, System.currentTimeMillis() + validMillis);
        state(userId).coupons.add(0, coupon);
        return coupon;
    }

    /** Uses a user's coupon (as a trade does): false when it is not theirs or no longer valid. */
    public synchronized boolean useCoupon(int userId, String couponId) {
        for (Coupon coupon : state(userId).coupons) {
            if (coupon.couponId.equals(couponId) && coupon.valid()) {
                coupon.used = true;
                return true;
            }
        }
        return false;
    }

    // ---- addresses ----

    /** A user's addresses, the default first. */
    public synchronized List<Address> addresses(int userId) {
        List<Address> list = new ArrayList<>();
        for (Address address : state(userId).addresses) {
            if (address.isDefault) {
                list.add(0, address);
            } else {
                list.add(address);
            }
        }
        return list;
    }

    /** A user's default address, or null when they have none. */
    public synchronized Address defaultAddress(int userId) {
        for (Address address : state(userId).addresses) {
            if (address.isDefault) {
                return address;
            }
        }
        return null;
    }

    private synchronized Address address(int userId, String id) {
        for (Address address : state(userId).addresses) {
            if (address.id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    private synchronized void makeDefault(int userId, Address address) {
        for (Address a : state(userId).addresses) {
            a.isDefault = a == address;
        }
    }

    /**
     * Adds an address (no id) or updates one. A user's first address is the default; isDefault 1
     * makes this one the default in place of the old; the default stays one until another is made
     * the default.
     */
    private synchronized MockResponse editAddress(int userId, Exchange ex) {
        String receiver = ex.param("receivingName");
        String mobile = ex.param("receivingMobile");
        String region = ex.param("region");
        String detail = ex.param("receivingAddress");
        if (receiver == null || receiver.trim().isEmpty()) {
            return Exchange.fail("PARAM_ERROR", "请填写收货人");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Exchange.fail("PARAM_ERROR", "请填写正确的手机号码");
        }
        if (region == null || region.trim().isEmpty()) {
            return Exchange.fail("PARAM_ERROR", "请选择所在地区");
        }
        if (detail == null || detail.trim().isEmpty()) {
            return Exchange.fail("PARAM_ERROR", "请填写详细地址");
        }
        String id = ex.param("id");
        Address address;
        if (id == null) {
            address = new Address("A" + (mNextId++));
            state(userId).addresses.add(address);
        } else {
            address = address(userId, id);
            if (address == null) {
                return Exchange.fail("ADDRESS_NOT_EXIST", "收货地址不存在");
            }
        }
        address.receiver = receiver.trim();
        address.mobile = mobile;
        address.region = region.trim();
        address.address = detail.trim();
        address.zipCode = ex.param("postcode");
        if ("1".equals(ex.param("isDefault")) || defaultAddress(userId) == null) {
            makeDefault(userId, address);
        }
        return Exchange.ok(address.info());
    }
}
