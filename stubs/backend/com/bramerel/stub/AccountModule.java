/*
 * Part of the stand-in backend: accounts, SMS codes, sign-in and the session's tokens. Other
 * modules find the signed-in user of a request through user(exchange).
 */
package com.bramerel.stub;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class AccountModule implements StubServer.Module {

    static final String API = "api.example/adgox/";

    /** One account. Other modules keep their own state per userId and read or move balance here. */
    public static final class User {
        public final int userId;
        public final String mobile;
        public String password;
        public String invitationCode;
        public String inviterCode;
        /** 0: person, 1: enterprise, 10: not allowed to trade. */
        public int userType;
        public String userName;
        public String realName;
        public String certNo;
        public String fundPassword;
        public double balance;

        User(int userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
        }

        /** The UserInfo JSON that the app reads. */
        public Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", userId);
            info.put("userName", userName == null ? mobile : userName);
            info.put("userPic", HomeModule.IMAGES + "avatar.png");
            info.put("mobile", mobile);
            info.put("invitationCode", invitationCode);
            info.put("isRealName", realName == null ? 0 : 1);
            info.put("userType", userType);
            info.put("hasSetFundPwd", fundPassword != null);
            return info;
        }
    }

    private static final class Token {
        final int userId;
        final long issued;
        /** For an access token: the refresh token issued with it (sign-out ends both). */
        final String refresh;

        Token(int userId, String refresh) {
            this.userId = userId;
            this.issued = System.currentTimeMillis();
            this.refresh = refresh;
        }
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, User> mUsers = new ConcurrentHashMap<>();
    private final Map<String, Token> mAccessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> mRefreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    private int mNextUserId = 10001;
    /** How long an access token lasts, and a refresh token. */
    private static final long ACCESS_TTL_MILLIS = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_TTL_MILLIS = 30L * 24 * 60 * 60 * 1000L;

    @Override
    public void register(StubServer server) {
        signed(server, "cbclient/api/verifyCode/getVerifyCodeByCenter", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                String mobile = ex.param("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return Exchange.fail("MOBILE_ERROR", "手机号码格式不正确");
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mSmsCodes.put(mobile, code);
                server.print("SMS to " + mobile + " (" + ex.param("type") + "): " + code);
                return Exchange.ok(null);
            }
        });
        signed(server, "cbclient/api/verifyCode/validationCode", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return codeMatches(ex.param("mobile"), ex.param("verifyCode"))
                        ? Exchange.ok(null) : Exchange.fail("VERIFY_CODE_ERROR", "验证码错误");
            }
        });
        signed(server, "cbclient/user/personal/register", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return register(ex, 0);
            }
        });
        signed(server, "cbclient/user/enterprise/register", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                return register(ex, 1);
            }
        });
        signed(server, "cbclient/user/login/mobile", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                User user = mUsers.get(String.valueOf(ex.param("mobile")));
                String password = ex.password("password");
                if (user == null || password == null || !password.equals(user.password)) {
                    return Exchange.fail("LOGIN_ERROR", "手机号或密码错误");
                }
                return issueTokens(Exchange.ok(user.info()), user.userId);
            }
        });
        signed(server, "cbclient/user/refresh-token", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                String refresh = ex.param("refreshAppKey");
                Token token = refresh == null ? null : mRefreshTokens.remove(refresh);
                if (token == null || System.currentTimeMillis() - token.issued > REFRESH_TTL_MILLIS) {
                    return Exchange.fail("REFRESH_TOKEN_EXPIRED", "登录过期，请重新登录").setResponseCode(401);
                }
                return issueTokens(null, token.userId);
            }
        });
        signed(server, "cbclient/user/oauth/logout", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                String token = ex.accessToken();
                Token session = token == null ? null : mAccessTokens.remove(token);
                if (session != null) {
                    mRefreshTokens.remove(session.refresh);
                }
                return Exchange.ok(null);
            }
        });
        signed(server, "cbclient/user/resetPassword", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                User user = mUsers.get(String.valueOf(ex.param("mobile")));
                if (user == null) {
                    return Exchange.fail("USER_NOT_EXIST", "该手机号未注册");
                }
                if (!consumeCode(ex.param("mobile"), ex.param("verifyCode"))) {
                    return Exchange.fail("VERIFY_CODE_ERROR", "验证码错误");
                }
                user.password = ex.password("password");
                return Exchange.ok(null);
            }
        });
        signed(server, "cbclient/api/oauth/userInfo/query", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) {
                User user = user(ex);
                return user == null ? expired() : Exchange.ok(user.info());
            }
        });
    }

    /** Registers an endpoint that answers SIGN_ERROR when the envelope's sign does not match its data. */
    private static void signed(StubServer server, String path, final StubServer.Handler handler) {
        server.route(API + path, new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange ex) throws Exception {
                return ex.signValid() ? handler.handle(ex) : Exchange.fail("SIGN_ERROR", "签名错误");
            }
        });
    }

    private MockResponse register(Exchange ex, int userType) {
        String mobile = ex.param("mobile");
        String password = ex.password("password");
        if (mobile == null || !mobile.matches("1\\d{10}") || password == null || password.isEmpty()) {
            return Exchange.fail("PARAM_ERROR", "手机号或密码不正确");
        }
        if (userType == 1 && (isEmpty(ex.param("legalPersonName")) || isEmpty(ex.param("legalPersonCertNo"))
                || isEmpty(ex.param("bizLicencePicture")))) {
            return Exchange.fail("PARAM_ERROR", "请填写法人信息并上传营业执照");
        }
        if (mUsers.containsKey(mobile)) {
            return Exchange.fail("USER_EXIST", "该手机号已注册");
        }
        if (!consumeCode(mobile, ex.param("verifyCode"))) {
            return Exchange.fail("VERIFY_CODE_ERROR", "验证码错误");
        }
        User user = createUser(mobile, password);
        user.userType = userType;
        user.inviterCode = ex.param("inviteCode");
        if (userType == 1) {
            user.realName = ex.param("legalPersonName");
            user.certNo = ex.param("legalPersonCertNo");
        }
        return Exchange.ok(null);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** Creates an account as registration does (also used to seed accounts). */
    public synchronized User createUser(String mobile, String password) {
        User user = new User(mNextUserId++, mobile);
        user.password = password;
        user.invitationCode = Integer.toString(user.userId, 36).toUpperCase();
        mUsers.put(mobile, user);
        return user;
    }

    public User userByMobile(String mobile) {
        return mUsers.get(mobile);
    }

    public User userById(int userId) {
        for (User user : mUsers.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /** Every account (the welfare and follow modules count and list them). */
    public Collection<User> users() {
        return mUsers.values();
    }

    /** The user whose live access token the request carries, or null. */
    public User user(Exchange ex) {
        return userByAccessToken(ex.accessToken());
    }

    /** The user of a live access token (as the quotation socket's BINDING_USER sends it), or null. */
    public User userByAccessToken(String access) {
        Token token = access == null ? null : mAccessTokens.get(access);
        if (token == null || System.currentTimeMillis() - token.issued > ACCESS_TTL_MILLIS) {
            return null;
        }
        return userById(token.userId);
    }

    /** What a request that needs a live session gets without one. */
    public static MockResponse expired() {
        return Exchange.fail("TOKEN_EXPIRED", "登录过期，请重新登录").setResponseCode(401);
    }

    /** Issues a new pair of tokens (sign-in, refresh, and the tests' seeding): returns {accessToken, refreshToken}. */
    public String[] signIn(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        mAccessTokens.put(access, new Token(user.userId, refresh));
        mRefreshTokens.put(refresh, new Token(user.userId, null));
        return new String[]{access, refresh};
    }

    private MockResponse issueTokens(MockResponse response, int userId) {
        User user = userById(userId);
        if (user == null) {
            return Exchange.fail("USER_NOT_EXIST", "用户不存在");
        }
        String[] tokens = signIn(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", tokens[0]);
        data.put("refreshToken", tokens[1]);
        MockResponse r = response != null ? response : Exchange.ok(data);
        return r.setHeader("Access-Token", tokens[0]).setHeader("Refresh-Token", tokens[1]);
    }

    /** The last SMS code sent to a number (what the user reads on the phone). */
    public String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    private boolean codeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(mSmsCodes.get(mobile));
    }

    /** Checks the code and uses it up. */
    public boolean consumeCode(String mobile, String code) {
        if (!codeMatches(mobile, code)) {
            return false;
        }
        mSmsCodes.remove(mobile);
        return true;
    }
}
