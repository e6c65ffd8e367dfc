/*
 * Opens the app's screens through ARouter from static methods, so screens never build routes by
 * hand. Each method picks a path constant, attaches extras under fixed keys, may add intent flags
 * or a fade or slide transition, and then calls navigation. Methods that take an Activity and a
 * REQ_ code start the target for a result, so that Activity's onActivityResult receives the code
 * when the target closes. Extra key names and value types must match what each target screen
 * reads, and nothing checks them when compiling. init must run once with the Application before
 * any route method is called.
 */
package com.bramerel.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bramerel.basic.AppLifecycle;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.Area;
import com.bramerel.model.InoutFundParam;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.ProductInfo;

/**
 * App router
 */
public final class AppRouter {

    /**
     * Each path must equal the one its target screen registers with ARouter. A mismatch shows up
     * only at run time, when navigation finds no route. The ROUTE_ and ROUTER_ prefixes are used
     * side by side for the same kind of constant.
     */
    public static final String ROUTE_FIRST_BUY = "/first/buy";
    public static final String ROUTE_NEW_HAND = "/guide/newhand";
    public static final String ROUTE_PRICE_FLOAT = "/priceFloat/float";
    public static final String ROUTE_WELFARE_RULE = "/welfare/common/rule";
    public static final String ROUTE_WELFARE_MYUSER="/welfare/common/myuser";
    public static final String ROUTE_WELFARE_RANK="/welfare/rank/ranking";
    public static final String ROUTE_WELFARE_MOMENTS="/welfare/moment/home";
    public static final String ROUTE_MY_FOLLOW = "/follow/myfollow";
    public static final String ROUTE_FOLLOWER_DETAIL = "/follow/detail";

    public static final String ROUTER_NOT_ALLOW = "/user/notAllow";
    public static final String ROUTER_FEEDBACK = "/home/feedback";
    public static final String ROUTER_TICKET = "/user/ticket";
    public static final String ROUTER_MESSAGE = "/user/message";
    public static final String ROUTER_NAME_AUTH_STATUS = "/user/nameAuthStatus";
    public static final String ROUTER_NAME_AUTH = "/user/nameAuth";
    public static final String ROUTER_SETTING = "/home/setting";
    public static final String ROUTER_MERGE_ORDER_DETAIL = "/trade/merge/detail";
    public static final String ROUTER_MERGE_ORDERS = "/trade/merge/list";
    public static final String ROUTER_SETTLEMENT_STATUS = "/settlement/status";
    public static final String ROUTER_SETTLEMENT = "/settlement/home";
    public static final String ROUTER_STOCK_KLINE = "/stock/kline";
    public static final String ROUTER_PRODUCT_TRADE = "/product/trade";
    public static final String ROUTER_PRODUCT_DETAIL = "/product/detail";
    public static final String ROUTER_USER_RESET_PAYMENT_PASSWORD = "/payment/password";
    public static final String ROUTER_AREA_LIST = "/home/area";
    public static final String ROUTER_ADDRESS_LIST = "/address/list";
    public static final String ROUTER_ADDRESS_EDIT = "/address/edit";
    public static final String ROUTER_MAIN = "/ebec/home";
    public static final String ROUTER_WEB = "/home/web";
    public static final String ROUTER_GUIDE = "/guide/index";
    public static final String ROUTER_USER_LOGIN = "/login/index";
    public static final String ROUTER_USER_RESET_PASSWORD = "/user/reset/password";
    public static final String ROUTER_USER_REGISTER = "/user/register/index";
    public static final String ROUTER_USER_REGISTER_STATUS = "/user/register/status";
    public static final String ROUTER_USER_REGISTER_ENTERPRISE = "/user/register/enterprise";
    public static final String ROUTER_USER_RECHARGE = "/balance/recharge";
    public static final String ROUTER_USER_WITHDRAW = "/balance/withdraw";
    public static final String ROUTER_ABOUT = "/setting/about";
    public static final String ROUTER_BILL = "/order/bill";
    public static final String ROUTER_ORDER_DETAIL = "/order/detail";
    public static final String ROUTER_LAUNCHER = "/launcher/index";
    public static final String ROUTER_INOUTFUND_WEB = "/fund/web";

    /**
     * routeToWeb puts only EXTRA_URL and routeToWebByHtml puts only EXTRA_FORM, so each call gives
     * the web screen either an address or form content, never both.
     */
    public static final String EXTRA_FORM = "ROUTER_EXTRA_FORM";
    public static final String EXTRA_URL = "ROUTER_EXTRA_URL";

    /**
     * These codes must stay distinct among the codes any one Activity handles. REQ_RESET_PASSWORD
     * is shared by the login-password route and both payment-password routes, and REQ_SETTLEMENT
     * by both settlement routes, so the code alone does not tell which of those screens returned.
     * The two REQ_LOGIN_BY_ codes can be passed to routeToLogin(Activity, int) to tell login flows
     * apart.
     */
    public static final int REQ_LOGIN = 100;
    public static final int REQ_REGISTER = 101;
    public static final int REQ_RESET_PASSWORD = 102;
    public static final int REQ_ADDRESS = 103;
    public static final int REQ_SETTLEMENT = 104;
    public static final int REQ_LOGIN_BY_ORDERLIST = 105;
    public static final int REQ_LOGIN_BY_WELFARE=106;
    public static final int REQ_SCAN_CODE = 10234;

    /**
     * This method is package-private, so only code in this package can call it. It must run before
     * any route, because every route goes through ARouter.getInstance().
     */
    static void init(Application applicationContext) {
        ARouter.init(applicationContext);
    }

    /**
     * Turns on ARouter debug mode, its log and printing of stack traces on failure. ARouter reads
     * these switches when it initialises, so call this before init for them to take effect.
     */
    public static void debug() {
        ARouter.openDebug();
        ARouter.openLog();
        ARouter.printStackTrace();
    }

    /**
     * Builds a bare route with no extras, flags or transition. It serves the simple screens:
     * guide, about, bill, merge orders, settings and name auth.
     */
    private static void navigation(Context context, String url) {
        ARouter.getInstance().build(url).navigation(context);
    }

    public static void routeToMain(Context context) {
        // Opens the main screen with a fade. The two overloads below add either a "flag" String or
        // a "position" int, so one call sends at most one of them.
        ARouter.getInstance().build(ROUTER_MAIN)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    public static void routeToMain(Context context, String flag) {
        ARouter.getInstance().build(ROUTER_MAIN).withString("flag", flag)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转到主界面 (通过指定模块的position)
     *
     * @param context 上下文
     */
    public static void routeToMain(Context context, int position) {
        // routeToOrderCenter reuses this same "position" key with the value 3, but it has no fade.
        ARouter.getInstance().build(ROUTER_MAIN).withInt("position", position)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转到登录
     *
     * @param context context
     */
    public static void routeToLogin(Activity context) {
        // Uses REQ_LOGIN, so the caller's onActivityResult sees request code 100 when login
        // closes.
        routeToLogin(context, REQ_LOGIN);
    }
    public static void routeToNewhand(Context context) {
        ARouter.getInstance().build(ROUTE_NEW_HAND)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    public static void routeToLogin(Activity context, int requestCode) {
        // With SINGLE_TOP, a login screen already on top of the task gets the new intent instead
        // of a second copy being stacked on it. Pass a distinct request code when one Activity
        // starts login from several places.
        ARouter.getInstance().build(ROUTER_USER_LOGIN).withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                .navigation(context, requestCode);
    }

    public static void routeToLoginJustReturn(Activity context) {
        // Uses the same flags and REQ_LOGIN as routeToLogin and adds justReturn=true. The caller
        // gets code 100 either way, so the request code cannot tell this route from a normal
        // login.
        ARouter.getInstance().build(ROUTER_USER_LOGIN).withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                .withBoolean("justReturn", true).navigation(context, REQ_LOGIN);
    }

    /**
     * 跳转到指引
     *
     * @param context
     */
    public static void routeToGuide(Context context) {
        navigation(context, ROUTER_GUIDE);
    }

    /**
     * 跳转到注册
     */
    public static void routeToRegister(Activity context) {
        // Tab 0 opens the register screen on its first tab.
        routeToRegister(context, 0);
    }

    /**
     * 跳转到注册
     *
     * @param tab 默认第几个TAB
     */
    public static void routeToRegister(Activity context, int tab) {
        // With CLEAR_TOP, if the register screen already sits in the task, the screens above it
        // are removed instead of a new copy being opened. The slide-up enter animation sets this
        // route apart from the fade routes.
        ARouter.getInstance().build(ROUTER_USER_REGISTER)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("tab", tab)
                .withTransition(R.anim.activity_slide_in_up, android.R.anim.fade_out)
                .navigation(context, REQ_REGISTER);
    }

    /**
     * 跳转到注册
     *
     * @param mobile       手机号
     * @param smsCode      验证码
     * @param enterprisePw 登录密码
     */
    public static void routeToRegisterEnterprise(Activity context, String mobile, String smsCode, String enterprisePw) {
        // Hands over the mobile number, SMS code and login password collected in the first
        // register step, the password under the key "password". The result returns on
        // REQ_REGISTER, the same code routeToRegister uses.
        ARouter.getInstance().build(ROUTER_USER_REGISTER_ENTERPRISE)//
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//
                .withString("mobile", mobile)//
                .withString("smsCode", smsCode)//
                .withString("password", enterprisePw)//
                .navigation(context, REQ_REGISTER);
    }

    /**
     * 跳转到注册
     *
     * @param context context
     */
    public static void routeToRegisterErrorStatus(Context context) {
        // The error and success routes share one path and differ only in "type": "failed" here,
        // "success" below. The status screen must compare against these exact strings.
        ARouter.getInstance().build(ROUTER_USER_REGISTER_STATUS)//
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//
                .withString("type", "failed")//失败
                .navigation(context);
    }

    /**
     * 跳转到注册
     *
     * @param context context
     */
    public static void routeToRegisterSuccessStatus(Context context) {
        ARouter.getInstance().build(ROUTER_USER_REGISTER_STATUS)//
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//
                .withString("type", "success")//成功
                .navigation(context);
    }


    /**
     * 跳转到充值
     *
     * @param context context
     */
    public static void routeToRecharge(Context context) {
        // Opens the native recharge screen; routeRechargeWeb opens the web fund page instead.
        ARouter.getInstance().build(ROUTER_USER_RECHARGE).navigation(context);
    }

    /**
     * 跳转网页资金(充值/提现)
     *
     * @param inoutFundParam
     */
    public static void routeToInOutFundWeb(Context context, InoutFundParam inoutFundParam,String title) {
        // inoutFundParam travels as a Parcelable under "param" and title as a String under
        // "title". The recharge and withdraw helpers below both end here.
        ARouter.getInstance().build(ROUTER_INOUTFUND_WEB)//
                .withParcelable("param", inoutFundParam)//
                .withString("title", title)//
                .navigation(context);
    }

    /**
     * 跳转网页充值
     *
     * @param inoutFundParam
     */
    public static void routeRechargeWeb(Context context, InoutFundParam inoutFundParam) {
        // The fixed title string is the only thing this helper adds to routeToInOutFundWeb.
        routeToInOutFundWeb(context,inoutFundParam,"充值");
    }

    /**
     * 跳转网页提现
     *
     * @param context
     * @param paymentPassword 支付密码
     */
    public static void routeToWithdraw(Context context, String paymentPassword, InoutFundParam inoutFundParam) {
        // Routes to the same web fund page as routeRechargeWeb, with the withdraw title.
        routeToInOutFundWeb(context,inoutFundParam,"提现");
    }

    /**
     * 关于我们
     *
     * @param context
     */
    public static void routeToAboutMe(Context context) {
        navigation(context, ROUTER_ABOUT);
    }

    /**
     * 重置密码
     *
     * @param context
     */
    public static void routeToResetPassword(Activity context) {
        // Returns REQ_RESET_PASSWORD, the same code the two payment-password routes use.
        ARouter.getInstance().build(ROUTER_USER_RESET_PASSWORD).navigation(context, REQ_RESET_PASSWORD);
    }

    /**
     * 修改支付密码
     *
     * @param context
     */
    public static void routeToResPayPwd(Activity context) {
        // Sending "type"=1 is the only difference from routeToSetPayPwd. That route sends no
        // "type" extra, so the target falls back to its own default there.
        ARouter.getInstance().build(ROUTER_USER_RESET_PAYMENT_PASSWORD)//
                .withInt("type", 1)//
                .navigation(context, REQ_RESET_PASSWORD);
    }

    /**
     * 设置支付密码
     *
     * @param context
     */
    public static void routeToSetPayPwd(Activity context) {
        ARouter.getInstance().build(ROUTER_USER_RESET_PAYMENT_PASSWORD)//
                .navigation(context, REQ_RESET_PASSWORD);
    }

    /**
     * 跳转到账单
     *
     * @param context
     */
    public static void routeToBill(Context context) {
        navigation(context, ROUTER_BILL);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void routeToOrderDetail(Context context, OrderInfo orderInfo) {
        // OrderInfo goes as a Parcelable under "orderInfo". routeToOrderDetailByRecord uses the
        // same path and key and adds "type"=1.
        ARouter.getInstance().build(ROUTER_ORDER_DETAIL)//
                .withParcelable("orderInfo", orderInfo)
                .navigation(context);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void routeToOrderDetailByRecord(Context context, OrderInfo orderInfo) {
        ARouter.getInstance().build(ROUTER_ORDER_DETAIL)//
                .withParcelable("orderInfo", orderInfo)
                .withInt("type", 1)//类型
                .navigation(context);
    }

    /**
     * 订单我的地址
     *
     * @param context
     */
    public static void routeToOrderAddress(Activity context, boolean isSelectAddress) {
        // Returns REQ_ADDRESS, which routeToEditAddress also uses. The one-argument overload
        // passes false for isSelectAddress.
        ARouter.getInstance().build(ROUTER_ADDRESS_LIST)//
                .withBoolean("isSelectAddress", isSelectAddress)
                .navigation(context, REQ_ADDRESS);
    }

    /**
     * 订单我的地址
     *
     * @param context
     */
    public static void routeToOrderAddress(Activity context) {
        routeToOrderAddress(context, false);
    }

    public static void routeToOrderCenter(Activity context) {
        // Unlike routeToMain, this sets BROUGHT_TO_FRONT and no fade. It reuses the "position" key
        // with the value 3.
        ARouter.getInstance().build(ROUTER_MAIN)//
                .withFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)//
                .withInt("position", 3) // 订单中心
                .navigation(context);
    }

    /**
     * 跳转到网页
     *
     * @param url
     */
    public static void routeToWeb(Context context, String url) {
        // A null title is still put as the EXTRA_TITLE extra, so the web screen receives a null
        // title.
        routeToWeb(context, null, url);
    }

    public static void routeToWeb(Context context, String title, String url) {
        // The title goes under the platform key Intent.EXTRA_TITLE, while the address goes under
        // this class's own EXTRA_URL.
        ARouter.getInstance().build(ROUTER_WEB)//
                .withString(Intent.EXTRA_TITLE, title)//
                .withString(EXTRA_URL, url)//
                .navigation(context);
    }

    public static void routeToWebByHtml(Context context, String title, String form) {
        // Identical to routeToWeb except that the content goes under EXTRA_FORM instead of
        // EXTRA_URL.
        ARouter.getInstance().build(ROUTER_WEB)//
                .withString(Intent.EXTRA_TITLE, title)//
                .withString(EXTRA_FORM, form)//
                .navigation(context);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishActivities() {
        // Routes nowhere and only delegates to AppLifecycle.finishAll. The router keeps no list of
        // Activities itself.
        AppLifecycle.getDefault().finishAll();
    }

    /**
     * 合约换区
     *
     * @param context
     * @param area    合约品种
     */
    public static void routeToAreaList(Context context, Area area) {
        // Sends the enum constant's name as a String, so Area.XAU arrives as "XAU" and renaming a
        // constant changes what the area screen receives. A null area throws NullPointerException
        // before any route is built.
        ARouter.getInstance().build(ROUTER_AREA_LIST)//
                .withString("area", area.name())//
                .navigation(context);
    }

    /**
     * 跳转新增或修改地址
     *
     * @param context
     * @param data    地址信息
     */
    public static void routeToEditAddress(Activity context, AddressInfo data, boolean isFirstAddress) {
        // isFirst and data go as separate extras. Because the address list also uses REQ_ADDRESS,
        // the request code alone does not say which of the two screens returned.
        ARouter.getInstance().build(ROUTER_ADDRESS_EDIT)//
                .withBoolean("isFirst", isFirstAddress)
                .withParcelable("data", data)
                .navigation(context, REQ_ADDRESS);
    }

    /**
     * 跳转到产品详情
     *
     * @param context
     * @param productInfo 产品信息
     */
    public static void routeToProductDetail(Context context, ProductInfo productInfo) {
        // ProductInfo goes as a Parcelable under "productInfo". The trade route uses the same key
        // and type, while routeToKLine puts a String under that key.
        ARouter.getInstance().build(ROUTER_PRODUCT_DETAIL)//
                .withParcelable("productInfo", productInfo)//
                .navigation(context);
    }

    /**
     * 跳转到产品交易
     *
     * @param context
     * @param productInfo  产品信息
     * @param estimateTime 预估的时间
     * @param saleTips     卖出提示
     */
    public static void routeToTrade(Context context, long estimateTime, ProductInfo productInfo, String saleTips) {
        // estimateTime is put as a long. A target that reads it with an int getter gets its
        // default value instead of the time.
        ARouter.getInstance().build(ROUTER_PRODUCT_TRADE)//
                .withLong("estimateTime", estimateTime)//
                .withParcelable("productInfo", productInfo)//
                .withString("saleTips", saleTips)//
                .navigation(context);
    }

    /**
     * 跳转到结算
     *
     * @param context
     * @param order    订单信息
     */
    public static void routeToSettlement(Activity context, OrderInfo order) {
        // Both settlement routes return REQ_SETTLEMENT, so onActivityResult handles the settlement
        // screen and the status screen under one code.
        ARouter.getInstance().build(ROUTER_SETTLEMENT)//
                .withParcelable("orderInfo", order)//
                .navigation(context, REQ_SETTLEMENT);
    }

    /**
     * 结算状态
     *
     * @param context  上下文
     * @param order    订单信息
     * @param time     时间
     * @param status   状态
     */
    public static void routeToSettlementStatus(Activity context, OrderInfo order, String time, String status) {
        // time and status are passed on as the caller gives them; this method applies no format or
        // allowed values.
        ARouter.getInstance().build(ROUTER_SETTLEMENT_STATUS)//
                .withParcelable("orderInfo", order)//
                .withString("time", time)//
                .withString("status", status)//
                .navigation(context, REQ_SETTLEMENT);
    }


    /**
     * 合并订单查看
     *
     * @param context 上下文
     */
    public static void routeToMergeOrders(Context context) {
        navigation(context, ROUTER_MERGE_ORDERS);
    }

    /**
     * 合并订单详情
     *
     * @param context        上下文
     * @param mergeOrderInfo 合并订单信息
     */
    public static void routeToMergeOrderDetail(Context context, MergeOrderInfo mergeOrderInfo) {
        // mergeOrderInfo must be Parcelable to go through withParcelable under "mergeOrderInfo".
        ARouter.getInstance().build(ROUTER_MERGE_ORDER_DETAIL)//
                .withParcelable("mergeOrderInfo", mergeOrderInfo)//
                .navigation(context);
    }

    /**
     * 跳转到设置
     *
     * @param context
     */
    public static void routeToSetting(Context context) {
        navigation(context, ROUTER_SETTING);
    }

    /**
     * 跳转到实名认证
     *
     * @param context
     */
    public static void routeToNameAuth(Context context) {
        navigation(context, ROUTER_NAME_AUTH);
    }

    /**
     * 跳转实名认证状态页
     *
     * @param context
     * @param name    姓名
     * @param idcard  身份证号
     */
    public static void routeToNameAuthStatus(Context context, String name, String idcard) {
        // The key is "idCard" with a capital C, unlike the parameter name, and the target must
        // read that exact key.
        ARouter.getInstance().build(ROUTER_NAME_AUTH_STATUS)
                .withString("name", name)
                .withString("idCard", idcard)
                .navigation(context);
    }

    /**
     * 不允许开户
     *
     * @param context
     */
    public static void routeToNotAllow(Context context) {
        // Passes a null message, so the "title" extra is present but null.
        routeToNotAllow(context, null);
    }

    public static void routeToNotAllow(Context context, String msg) {
        ARouter.getInstance().build(ROUTER_NOT_ALLOW)
                .withString("title", msg)
                .navigation(context);
    }

    /**
     * 跳转到反馈
     *
     * @param context
     */
    public static void routeToFeedback(Context context) {
        ARouter.getInstance().build(ROUTER_FEEDBACK)
                .navigation(context);
    }

    /**
     * 跳转到卡券
     *
     * @param context
     */
    public static void routeToTicket(Context context) {
        ARouter.getInstance().build(ROUTER_TICKET)
                .navigation(context);
    }

    /**
     * 跳转到消息通知
     *
     * @param context
     * @param messageTitle
     */
    public static void routeToMessage(Context context, String messageTitle) {
        // messageTitle goes under "extrakey". The overload without it puts no extra at all.
        ARouter.getInstance().build(ROUTER_MESSAGE)
                .withString("extrakey", messageTitle)
                .navigation(context);
    }

    public static void routeToMessage(Context context) {
        ARouter.getInstance().build(ROUTER_MESSAGE)
                .navigation(context);
    }

    /**
     * 跳转到福利
     *
     * @param context
     */
    public static void routeToWelfRule(Context context) {
        // The rule, my-user, ranking and moments welfare routes differ only in their path; each
        // fades in and out and carries no extras.
        ARouter.getInstance().build(ROUTE_WELFARE_RULE)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转到福利
     *
     * @param context
     */
    public static void routeToWelfMyuser(Context context) {
        ARouter.getInstance().build(ROUTE_WELFARE_MYUSER)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转到福利-》 排行榜
     *
     * @param context
     */
    public static void routeToWelfareRank(Context context) {
        ARouter.getInstance().build(ROUTE_WELFARE_RANK)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }
    /**
     * 跳转到福利
     *
     * @param context
     */
    public static void routeToWelfareMoments(Context context) {
        ARouter.getInstance().build(ROUTE_WELFARE_MOMENTS)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转到-》 即时浮动界面
     * @param context
     * @param stairPosition
     * @param close
     * @param marketPrice
     * @param name
     */
    public static void routeToPriceFloat(Context context, int stairPosition,double close,double marketPrice ,String name) {
        // Each key is its parameter's name, except marketPrice, which goes as "last" (the price
        // float screen reads it back into its marketPrice).
        ARouter.getInstance().build(ROUTE_PRICE_FLOAT)
                .withInt("stairPosition",stairPosition)
                .withDouble("close", close)
                .withDouble("last", marketPrice)
                .withString("name",name)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                .navigation(context);
    }

    /**
     * 跳转至 -》我的跟单记录
     * @param context
     */
    public static void routeToMyFollow(Context context) {
        // Like the welfare routes, this fades in and out with no extras.
        ARouter.getInstance().build(ROUTE_MY_FOLLOW)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * 跳转至跟单者详情
     * @param context
     */
    public static void routeToFollowerDetail(Context context,String followerId) {
        // followerId goes as a String under "followerId", the same name as the field
        // WelfareRankInfo carries.
        ARouter.getInstance().build(ROUTE_FOLLOWER_DETAIL)
                .withString("followerId",followerId)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

    /**
     * No transition is set, unlike the follow and welfare routes.
     */
    public static void routeToKLine(Context context, String productId) {
        // Unlike the detail and trade routes, "productInfo" carries the product id here, as a
        // String, not a Parcelable.
        ARouter.getInstance().build(ROUTER_STOCK_KLINE)
                .withString("productInfo",productId)
                .navigation(context);
    }

    public static void routeToFirstBuy(Context context) {
        // Fades in and out and carries no extras.
        ARouter.getInstance().build(ROUTE_FIRST_BUY)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context);
    }

}
