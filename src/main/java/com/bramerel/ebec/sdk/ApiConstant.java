/*
 * Holds the request paths, name strings and build-derived values that the Retrofit interfaces in
 * this package put in their annotations. Each path is relative with no leading slash, so Retrofit
 * appends it to API_BASE_URL; the refresh path, for example, becomes the base URL followed by
 * cbclient/user/refresh-token. Annotation values must be compile-time constants, which is why the
 * paths are static final literals. Fields without public are package-private, so only code in this
 * package can read them.
 */
package com.bramerel.ebec.sdk;

public final class ApiConstant {
    public static final int PAGE_SIZE = 20;

    /**
     * BuildConfig.MEMBER_CHANNEL is a string literal, so this is a compile-time constant that
     * javac copies into every class that reads it; changing the build value means recompiling
     * those classes.
     */
    public static final String MEMBER_CHANNEL = BuildConfig.MEMBER_CHANNEL;

    static final String API_APP_KEY = "cbclient/app-keys";

    public static final String API_CHECK_UPDATE = "validate/version";

    /**
     * Only a name string; the matching key value is APP_U_KEY_VALUE.
     */
    public static final String APP_U_KEY_NAME = "App-Key";

    /**
     * Also only a name; no secret value is defined in this class.
     */
    public static final String APP_U_SECRET_NAME = "App-Secret";

    /**
     * Unlike its neighbours this is not final, so it is not a compile-time constant: it can be
     * reassigned at runtime and cannot appear in an annotation. It takes BuildConfig.APPKEY when
     * this class is initialised.
     */
    public static String APP_U_KEY_VALUE = BuildConfig.APPKEY;

    /**
     * Passed to Retrofit.Builder.baseUrl in ApiProviderImpl; Retrofit rejects a base URL whose
     * path does not end in a slash, and each relative path here is appended after that slash.
     */
    public static final String API_BASE_URL = BuildConfig.API_BASE_URL;

    static final String API_USER_REGISTER = "cbclient/user/personal/register";

    static final String API_TOKEN_SIGN_IN = "cbclient/user/login/mobile";

    public static final String API_TOKEN_SIGN_OUT = "cbclient/user/oauth/logout";

    static final String API_USER_AUTH_INFO = "cbclient/api/oauth/fund/realName/query";

    static final String API_ENTERPRISE_REGISTER = "cbclient/user/enterprise/register";

    //重置定金密码
    static final String API_ACCOUNT_RESET_PASSWORD = "cbclient/api/oauth/fund/password/reset";

    //重置帐号密码
    static final String API_USER_RESET_PASSWORD = "cbclient/user/resetPassword";

    //资金密码
    static final String API_ACCOUNT_CREATE = "users/{userId}/account";

    public static final String API_ACCOUNT_VALID_BALANCE = "cbclient/api/oauth/fund/queryBalance";

    //充值列表
    static final String API_PAY_CHANNEL = "cbclient/api/oauth/fund/pay/channel/query";

    //充值
    static final String API_ACCOUNT_BALANCE_RECHARGE = "cbclient/api/oauth/fund/infund";

    //提现
    static final String API_ACCOUNT_BALANCE_WITHDRAW = "cbclient/api/oauth/fund/outfund";

    //添加资金密码
    static final String API_ACCOUNT_CREATE_PASSWORD = "cbclient/api/oauth/fund/password/create";

    //用户详情
    static final String API_USER_INFO = "users/{userId}/info";
    /**
     * Not the same as API_USER_INFO above: that one is a users/{userId} template that needs a path
     * value, while this one is a fixed path.
     */
    static final String API_USERINFO = "cbclient/api/oauth/userInfo/query";

    //用户风险率更新
    static final String API_LOAN_RISK_RATE = "users/{userId}/risk";

    //用户额度状态
    static final String API_LOAN_CREDIT_STATUS = "users/{userId}/loan-info";

    //用户银行卡列表
    static final String API_ACCOUNT_BLANKS = "cbclient/api/oauth/fund/listBank";

    //用户账户资金查询
    public static final String API_ACCOUNT_BALANCE = "cbclient/api/oauth/fund/query";

    //获取K线图
    static final String API_QUOTATION_KLINE = "cbclient/api/quote/kline/query";

    //周K线
    static final String API_QUOTATION_KLINE_FORWEEK = "cbclient/api/quote/kline/forWeek";

    //获取分时数据
    static final String API_QUOTATION_MINUTE_DETAIL = "matched-delegations";

    //获取报价
    static final String API_QUOTATION_TAP = "hanging-delegations";

    //暂停买卖状态
    static final String API_TRADE_STATUS = "cbclient/api/open/flag";

    //查询手数
    public static final String API_SUGGEST_NUMBERS = "cbclient/api/suggest/numbers";

    //买入
    static final String API_TRADE_BUY = "cbclient/api/oauth/order/current/create";

    //申购
    static final String API_TRADE_APPLY_PURCHASE = "users/{userId}/purchase-orders";

    //申请结算
    static final String API_TRADE_APPLY_SETTLEMENT = "cbclient/api/oauth/order/delivery";

    //卖出
    static final String API_TRADE_SELL = "cbclient/api/oauth/order/settlement/create";

    //得到委托单 本期回退 申购, 结算记录,
    static final String API_BILL_DELEGATE = "users/{userId}/history-delegations";

    /**
     * IMessageApi.getMessageList posts here, sending only a page number and reading a MessageInfo
     * list.
     */
    static final String API_BILL_TRADE = "cbclient/api/oauth/order/queryClosedOrder";

    //查询单独一个产品的结算费率
    static final String API_TRADE_FEE = "users/{userId}/delegations/fee-ratio";

    //查询持仓列表
    static final String API_TRADE_HOLDING = "users/{userId}/hanging-delegations";

    //查询持仓列表通过页码
    public static final String API_QUERY_ORDER = "cbclient/api/oauth/order/query";

    //商品查询
    static final String API_PRODUCT_LIST = "products";

    //查询持仓类型统计
    public static final String API_QUERY_ORDER_PERCENT = "ordertype/rate";

    /**
     * Public, unlike API_BILL_TRADE, so code outside this package can reach it.
     */
    public static final String API_QUERY_ORDER_SUM = "cbclient/api/oauth/order/sumClosedOrder";

    //查询持仓详情
    static final String API_TRADE_POSITION_DETAIL = "users/{userId}/matched-delegations/total";

    //通过产品id查询产品开闭市时间
    static final String API_TRADE_OPEN_TIME = "products/{productCode}/open-close-time";


    //结算申请列表
    static final String API_SETTLEMENT_DELEGATE = "users/{userId}/delivery-orders";

    //产品品牌列表
    static final String API_SETTLEMENT_PRODUCT_BRANDS = "users/{userId}/deliverable-brands";

    //获取各产品贷款品牌
    static final String API_PRODUCT_BRANDS = "users/{userId}/purchasable-brands";

    /**
     * ITradeApi.cancel posts here with orderId and area form fields.
     */
    static final String API_TRADE_CANCEL = "cbclient/api/oauth/order/close";

    static final String API_BILL_FUNDS = "users/{userId}/account/balance/logs";

    static final String API_PURCHASE_DELEGATE = "settlements";

    /**
     * Used by ITokenApi.refreshToken, the one shown request that returns a Retrofit Call rather
     * than an Observable.
     */
    static final String API_TOKEN_REFRESH = "cbclient/user/refresh-token";

    static final String API_NOTIFICATIONS = "organizations/{orgId}/announcements";

    static final String API_NOTIFICATION_HOME = "organizations/{orgId}/current-announcements";

    //得到广告图片
    public static final String API_QUERY_BANNER = "cbclient/api/banner/advertisements";

    public static final String API_GET_CUSTOMER_WX_CODE = "get/wx/code";

    public static final String API_GET_MARQUEE = "cbclient/api/banner/SSGB";

    public static final String API_GET_MARQUEE_NEW = "get/pmd/message";

    //得到手机推送信息列表
    public static final String API_GET_SYS_MSG = "get/personal/message";

    public static final String API_GET_RECHARGE_HELP = "get/recharge/info/message";

    /**
     * ITradeApi.getHelp requests this path with GET, as getWelfareHelp does for
     * API_GET_WELFARE_HELP; every other method shown uses POST.
     */
    public static final String API_GET_HELP = "get/help/message";

    /**
     * IQuotationApi.getQuotationInfo posts a list of product ids here under the productIds[] key.
     */
    static final String API_QUOTATION_INFO = "cbclient/api/quote/latest/query";

    public static final String API_QUERY_QQ = "cbclient/api/oauth/qq/query";

    public static final String API_QUERY_QQ_URL = "cbclient/api/oauth/qq/url/query";

    public static final String API_PUSH_SMS = "cbclient/api/verifyCode/getVerifyCodeByCenter";

    public static final String API_PUSH_CHECK_SMS = "cbclient/api/verifyCode/validationCode";


    /**
     * IProductApi.queryShipment posts area and page here and reads a ShipmentInfo list.
     */
    static final String API_SHIPMENT_LIST = "cbclient/api/longhui/product/query";

    /**
     * IProductApi.getDialogInfo posts here with no fields and also reads the result as a
     * ShipmentInfo list.
     */
    public static final String API_DIALOG_INFO = "QueryTC/ticket";

    //check real name
    static final String API_REALNAME_IDENTIFY = "cbclient/api/oauth/fund/realName/identify";

    public static final String API_GET_FOLLOW_MSG = "get/teachers/message";

    //排行榜
    public static final String API_RANKING_LIST = "cbclient/api/longhui/product/ranking/query";

    //排行榜
    public static final String API_RANKING_LIST_LONDON = "cbclient/api/index";

    //通过验证资金密码
    public static final String API_FUND_VERIFYPWD = "cbclient/api/oauth/fund/verifyPwd";

    public static final String API_GET_SYS_NOTICE = " get/gonggao/message";

    public static final String API_QUERY_BBSCONTENT = "ddq/api/v1/article/findArticleDetail";


    //获取福利部排行榜帮助信息
    public static final String API_GET_WELFARE_HELP = "get/ranking/tips/message";

    //福利部 七天排行
    public static final String API_GET_WELFARE_RANK_INFO_WEEK = "talent/ranking/week";

    //福利部 本月排行
    public static final String API_GET_WELFARE_RANK_INFO_MONTH = "talent/ranking/month";

    //福利部 昨日排行
    public static final String API_GET_WELFARE_RANK_INFO_DAY = "talent/ranking/day";

    //查询用户个人排名ddq/api/v1/query/personal/ranking
    public static final String API_FOLLOW_USER_DETAIL = "ddq/api/v1/query/personal/ranking";

    /**
     * ITradeApi.getMergeOrders reads this one page at a time; the create path below receives the
     * fields of createMergeOrder.
     */
    public static final String API_TRADE_MERGE_ORDER = "cbclient/api/crawdOrdering/listProduct";

    public static final String API_TRADE_MERGE_ORDER_CREATE = "cbclient/api/oauth/crawdOrdering/create";

    //newMsgTip
    public static final String API_IF_NEW_MSG = "get/message/state";

    public static final String API_IF_SHOW_XIN = "get/newAction/state";

    //通过 productId 得到产品价格信息
    static final String API_PRODUCT_PRICE_INFO = "cbclient/api/quote/open/query";

    //重新创建开仓订单
    static final String API_TRADE_RECREATE_DELEGATIONS = "users/{userId}/delegations/{delegationNum}";

    //优惠券查询
    public static final String API_COUPON_QUERY = "cbclient/api/oauth/coupon/query";

    //查询交割信息
    public static final String API_DELIVERY_QUERY = "cbclient/api/oauth/delivery/query";

    /**
     * ITradeApi.getValidCouponList posts a productId here.
     */
    public static final String API_COUPON_USE_QUERY = "cbclient/api/oauth/coupon/use/query";

    public static final String API_QUERY_MONEY_LOG_LIST = "cbclient/api/oauth/money/queryMoneyLogList";

    static final String API_SUGGEST_INFUNDS = "cbclient/api/suggest/infunds";

    /**
     * Name strings for the two tokens; this class holds no token values.
     */
    public static final String ACCESS_TOKEN_KEY = "Access-Token";

    public static final String REFRESH_TOKEN_KEY = "Refresh-Token";

    public static final String API_USER_ADDRESS = "cbclient/api/oauth/address/query";

    public static final String API_USER_ADDRESS_DEFAULT = "cbclient/api/oauth/address/default";

    public static final String API_USER_ADDRESS_UPDATE = "cbclient/api/oauth/address/edit";

    public static final String API_USER_ADDRESS_DELETE = "cbclient/api/oauth/address/delete";

    /**
     * ITradeApi.resetTopLimit posts orderId and toplimit here.
     */
    public static final String API_RESET_TOP_LIMIT = "cbclient/api/oauth/order/toplimit/update";

    public static final String API_RESET_BOTTOM_LIMIT = "cbclient/api/oauth/order/bottomlimit/update";

    //设置浮动价格
    public static final String API_SET_PRICE_FLOAT = "user/set/product/price";

    //首页数据的接口
    public static final String API_HOME_INDEX_DATA_NEW = "cbclient/api/index/products";

    //获取出入金时间信息
    public static final String API_GET_FUND_TIME_INFO = "cbclient/api/oauth/fund/getFundTimeInfo";
}
