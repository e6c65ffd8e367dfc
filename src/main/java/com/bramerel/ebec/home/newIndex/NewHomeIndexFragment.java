/*
 * Drives the home tab. A presenter loads banners, the marquee, index quotations with their child
 * products, balance, coupons, income and message flags, and calls back into this view, which fills
 * the widgets bound by ButterKnife. Index data is filtered into quotationProductInfoList.
 * stairPosition and productInfos track the selected quotation group and its product row, and a
 * chart fragment for that group is swapped into fl_chart. Buy, sell and float taps read this
 * shared selection, and a trade tap first requests product coupons, whose success callback opens
 * the trade dialog in the direction stored in buyOrSell.
 */
package com.bramerel.ebec.home.newIndex;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.listener.OnSelectListener;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.totrade.ToTradeFragment;
import com.bramerel.model.Area;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.CouponResponseInfo;
import com.bramerel.model.CustomerWxInfo;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.HomeIndexProductInfo;
import com.bramerel.model.MsgStatusInfo;
import com.bramerel.model.NewMarqueeInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.model.TradeType;
import com.bramerel.model.UserInfo;
import com.bramerel.model.XinStatusInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.module.ViewUtil;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.JustifyTextView;
import com.bramerel.widget.PriceTextView;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeIndexFragment extends BasicFragment implements NewHomeIndexContract.View, OnSelectListener<ProductInfo>, OnItemSelectListener<ProductInfo> {
    /**
     * Holds the binding created in onCreateView, which ties every annotated field below to its
     * view.
     */
    Unbinder unbinder;
    /**
     * ButterKnife casts the view found under each id to the field's declared type when bind runs,
     * so an id and a type that disagree fail at that point.
     */
    @BindView(R.id.snackbar_action)
    RecyclerView recyclerView;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout refreshLayout;
    @BindView(R.id.design_menu_item_text)
    MarqueeView marquee;
    @BindView(R.id.iv_bg)
    TextView tvCoupon;
    @BindView(R.id.design_menu_item_action_area)
    Banner banner;
    @BindView(R.id.et_payment_password)
    LinearLayout linCoupon;
    @BindView(com.bramerel.pay.R.id.scrollview)
    LinearLayout linOrder;
    @BindView(com.bramerel.crossboarder.R.id.picker)
    LinearLayout linBalance;
    @BindView(com.bramerel.pay.R.id.ll_empty_address_layout)
    TextView tvBalance;
    @BindView(com.bramerel.pay.R.id.layout_container)
    PriceTextView tvOrder;

    @BindView(com.bramerel.pay.R.id.tv_follow)
    ImageView ivXiaoxi;
    @BindView(com.bramerel.pay.R.id.tv_follownum)
    ImageView ivHelp;
    @BindView(com.bramerel.pay.R.id.tv_ensure)
    RecyclerView recyclerView2;

    private NewHomeIndexContract.Presenter mPresenter;
    private CommodityAdapter mCommodityAdapter;
    /**
     * Parallel to the banner image list built in onLoadBannerData, so a click on banner page i
     * reads urls.get(i).
     */
    private ArrayList<String> urls;
    @BindView(com.bramerel.pay.R.id.tv_cancel)
    FrameLayout flChart;
    /**
     * Chart for the selected quotation group; ifChartIsAdded tells onLoadHomeIndexData whether an
     * earlier chart must be removed before a new one is placed.
     */
    private SimpleStockFragment simpleStockFragment;
    private ArrayList<Fragment> mFragmentList;
    private List<CouponInfo> couponInfos;
    private List<RankingInfo> rankingInfoList;
    private String helpContent;
    @BindView(com.bramerel.pay.R.id.tv_content)
    ImageView ivNew;
    private ProductAdapter mProductAdapter;
    private List<ProductInfo> productInfos;
    /**
     * Index into quotationProductInfoList of the selected group; each index load resets it to 0,
     * and float taps read the group through it.
     */
    private int stairPosition;
    /**
     * Only quotations whose product has at least one child product in the index data, kept in the
     * order of info.getQuotations().
     */
    private List<QuotationProductInfo> quotationProductInfoList = new ArrayList<>();
    private List<NewMarqueeInfo> marqueeInfos;
    /**
     * Selected quotation; stays null until an index load finds a qualifying group, and buy, sell,
     * float and full-screen taps do nothing while it is null.
     */
    private QuotationProductInfo quotationProductInfo;
    private boolean ifChartIsAdded;
    /**
     * Last product index reported by onItemSelectListener; reset to 0 whenever the group changes.
     */
    private int productPosition;
    private HomeIndexInfo homeIndexInfo;
    private ToTradeFragment toTradeFragment;
    /**
     * Trade direction handed to the trade dialog; starts as BUY and is overwritten by each buy or
     * sell tap.
     */
    private TradeType buyOrSell = TradeType.BUY;
    private List<CouponInfo> productCoupons;
    /**
     * Stays null until onLoadCustomerWXCodeSuccess runs; the customer service dialog checks it
     * before showing or copying the codes.
     */
    private CustomerWxInfo customerWxInfo;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_index_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is obtained and its first loads start once per fragment instance, before
        // any view is bound; pull-to-refresh, visibility changes and fragment events request data
        // again later.
        mPresenter = inject(NewHomeIndexContract.Presenter.class);
        mPresenter.start();
        mPresenter.getMarquee();
        mPresenter.getHelp();
        mPresenter.getIfShowXin();
        mPresenter.getCustomerWxCode();
        // Asks for the unread-message state only when a session is logged in; the answer arrives
        // in onLoadMsgStatus.
        checkIfHasNewMsg();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Horizontal row of quotation groups; a zero change duration makes each live quote pushed
        // through update(info) redraw without the default cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.getItemAnimator().setChangeDuration(0);
        mCommodityAdapter = new CommodityAdapter();
        mCommodityAdapter.setOnItemSelectListener(this);
        recyclerView.setAdapter(mCommodityAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Second horizontal row holds the child products of the selected group; its adapter calls
        // back into onSelectListener.
        recyclerView2.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.getItemAnimator().setChangeDuration(0);
        mProductAdapter = new ProductAdapter(this);
        recyclerView2.setAdapter(mProductAdapter);
        recyclerView2.setNestedScrollingEnabled(false);
        // Keeps a horizontal swipe on either row from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reruns the presenter's full load; the spinner is stopped by
                // onLoadComplete or refreshCompleted.
                mPresenter.start();
            }
        });

        // Chart area is full screen width and 90% of that as height; a 1080 px wide screen gives a
        // 1080 by 972 px box.
        ViewUtil.setViewSize(flChart, ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() * 0.9));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates the layout from getLayoutId, and fields are bound only here;
        // before this they are null, which is why the refresh callbacks check refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Sends the user id, made a string by concatenation, together with the session's access token;
     * nothing is requested when logged out.
     */
    public void checkIfHasNewMsg() {
        if (SessionManager.getDefault().isLogin()) {
            UserInfo user = SessionManager.getDefault().getUser();
            String userId = "" + user.getUserId();
            TokenInfo userToken = SessionManager.getDefault().getUserToken();
            String accessToken = userToken.getAccessToken();
            mPresenter.getIfHasNewMsg(userId, accessToken);
        }
    }

    @Override
    public void onDestroy() {
        // Event delivery stops before the presenter is destroyed, so posted events no longer reach
        // this fragment once its presenter is released.
        EventBus.getDefault().unregister(this);
        mPresenter.destroy();
        super.onDestroy();
    }

    public static NewHomeIndexFragment newInstance() {
        // Defaults to the ALL area.
        return newInstance(Area.ALL);
    }

    public static NewHomeIndexFragment newInstance(Area area) {
        NewHomeIndexFragment fragment = new NewHomeIndexFragment();
        Bundle args = new Bundle();
        // The area is stored by enum name and read back through Area.typeOf in getArea.
        args.putString("area", area.name());
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.design_menu_item_text)
    public void onMarqueeClicked() {
        // The marquee position indexes marqueeInfos in the same order onLoadMarquee built the text
        // list. Target "0" needs no login and does nothing; every other target needs a login, and
        // unknown targets do nothing once logged in. For example, target "3" while logged out goes
        // to login, and the same tap while logged in opens messages.
        int currentPosition = marquee.getPosition();
        String target = marqueeInfos.get(currentPosition).getTarget();
        if ("0".equals(target) || SessionManager.getDefault().isLogin()) {
            switch (target) {
                case "1":
                    AppRouter.routeToWeb(getContext(), marqueeInfos.get(currentPosition).getTargetUrl());
                    break;
                case "2":
                    AppRouter.routeToWelfareRank(getContext());
                    break;
                case "3":
                    AppRouter.routeToMessage(getContext());
                    break;
                case "4":
                    AppRouter.routeToRecharge(getContext());
                    break;
                case "0":
                    break;
                default:
                    break;
            }
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @Override
    public void onLoadBannerData(final List<BannerInfo> bannerInfos) {
        // Images and jump URLs are filled in step so page i of the banner matches urls.get(i).
        ArrayList<String> images = new ArrayList<String>();
        urls = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            images.add(bannerInfos.get(i).getPicUrl());
            urls.add(bannerInfos.get(i).getJumpUrl());
        }
        // A four-second delay is set, but auto play is switched off a few lines below.
        banner.setDelayTime(4000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load((String) path).into(imageView);
            }
        });
        banner.setImages(images);
        banner.isAutoPlay(false);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // An empty URL or the "Nojump" marker makes a page inert, and every other page
                // requires a login. URLs containing "type=web" go to the system through
                // ACTION_VIEW, and the rest open in the app's own web route.
                if (!TextUtils.isEmpty(urls.get(i)) && !"Nojump".equals(urls.get(i))) {
                    if (!SessionManager.getDefault().isLogin()) {
                        AppRouter.routeToLogin(getActivity());
                    } else {
                        if (urls.get(i).contains("type=web")) {
                            Uri uri = Uri.parse(urls.get(i));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        } else {
                            AppRouter.routeToWeb(getContext(), urls.get(i));
                        }
                    }
                }
            }
        });
        banner.start();
    }


    @Override
    public void onLoadComplete() {
        // Runs unconditionally, unlike refreshCompleted, which stops the spinner only while it is
        // refreshing; both skip the call before the views are bound.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void refreshCompleted() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public Area getArea() {
        // Reads back the enum name that newInstance stored under "area".
        return Area.typeOf(getArguments().getString("area"));
    }

    @Override
    public void onLoadBannerFailed(String msg) {

    }

    @Override
    public void onLoadServiceQQSuccess(String url) {
        try {
            // If no installed activity can handle the URL, startActivity throws, and a message
            // dialog with only a positive button is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            new DialogBuilder(getContext()).setMessage("启动QQ失败，QQ号码已经复制，请前往QQ添加我们的客服QQ。").negativeButtonHidden().show();
        }
    }

    @Override
    public void onLoadServiceQQFailed(String msg) {

    }

    @Override
    public void hideLoading() {
        // Loading indicator shown and dismissed through AppUI's shared helper.
        AppUI.dismiss();
    }

    @Override
    public void showLoading() {
        AppUI.loading(getContext());
    }

    @Override
    public void onLoadMarquee(List<NewMarqueeInfo> list) {
        // The list is kept so that onMarqueeClicked can map the shown position back to its target
        // and URL.
        this.marqueeInfos = list;
        ArrayList<String> marqueeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            marqueeList.add(list.get(i).getMessage());
        }
        marquee.startWithList(marqueeList);
    }

    @Override
    public void onLoadHomeIndexData(HomeIndexInfo info) {
        // Each load resets the selection to the first group. A quotation is kept only if some
        // index entry has a non-null parent with the same product id and a non-empty child list;
        // the inner break stops at the first such entry, so no quotation is added twice. For
        // example, with quotations A, B and C, where A has two children, B has none and C has no
        // entry, the list becomes [A].
        homeIndexInfo = info;
        productPosition = 0;
        stairPosition = 0;
        quotationProductInfoList = new ArrayList<>();
        for (QuotationProductInfo quotationProductInfo : info.getQuotations()
                ) {
            for (HomeIndexProductInfo homeIndexProductInfo : info.getIndexDetailDtoList()) {
                if (homeIndexProductInfo.getParent() != null) {
                    if (homeIndexProductInfo.getParent().getProductId().equals(quotationProductInfo.getProductId())) {
                        if (homeIndexProductInfo.getChild().size() > 0) {
                            quotationProductInfoList.add(quotationProductInfo);
                            break;
                        }
                    }
                }
            }
        }
        if (quotationProductInfoList.size() != 0) {
            quotationProductInfo = quotationProductInfoList.get(0);

            // Takes the children of the first index entry whose parent matches the first kept
            // quotation.
            for (HomeIndexProductInfo homeIndexProductInfo : info.getIndexDetailDtoList()) {
                if (homeIndexProductInfo.getParent() != null) {
                    if (homeIndexProductInfo.getParent().getProductId().equals(quotationProductInfo.getProductId())) {
                        productInfos = homeIndexProductInfo.getChild();
                        break;
                    }
                }
            }
            mCommodityAdapter.setQuotations(quotationProductInfoList);
            mProductAdapter.setData(productInfos);
            // Any earlier chart is removed, and a chart for the first group then replaces whatever
            // fl_chart holds. commitAllowingStateLoss lets the transaction run even after state is
            // saved, but it may then be lost on restore.
            if (ifChartIsAdded) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(simpleStockFragment).commitAllowingStateLoss();
            }
            simpleStockFragment = simpleStockFragment.newInstance(quotationProductInfo.getProductId());
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_chart, simpleStockFragment).commitAllowingStateLoss();
            ifChartIsAdded = true;
        } else {
            // When no group qualifies, a toast is shown, and the adapters and chart keep their
            // earlier content.
            AppUI.toastInCenter(getContext(), "获取商品信息失败");
        }


    }

    @Override
    public void onLoadTradeTimeInfo(TradeTimeInfo tradeTimeInfo) {

    }

    @Override
    public void onLoadBalanceFailed(String msg) {

        // Shows the given text in the balance field; the login event passes "--" as a placeholder.
        tvBalance.setText(msg);
    }

    @Override
    public void onLoadBalanceInfo(BalanceInfo balanceInfo) {
        // The balance is formatted by Rx.formatPrice with a currency unit appended.
        tvBalance.setText(Rx.formatPrice(balanceInfo.getBalance()) + "元");
    }

    @Override
    public void onLoadOrderListFailed(String msg) {

    }

    @Override
    public void updateMyIncome(List<OrderInfo> list) {
        // Logged out, the field shows "--" whatever the list holds. Logged in, the profit
        // differences are summed and rounded half up to two places, so 1.234 and 2.5 give 3.734,
        // shown as 3.73; an empty list shows 0.
        if (!SessionManager.getDefault().isLogin()) {
            tvOrder.setText("--");
        } else {
            double totalProfit = 0;
            for (OrderInfo info : list
                    ) {
                totalProfit += info.getPrifitDifferent();
            }
            totalProfit = new BigDecimal(totalProfit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvOrder.setPrice(totalProfit);
        }
    }

    @Override
    public void onUpdateQuotation(QuotationProductInfo info) {
        // A single live quote is handed to the group adapter, which refreshes the matching item.
        mCommodityAdapter.update(info);

    }

    @Override
    public void onLoadCouponFailed() {
        tvCoupon.setText("--");
    }

    @Override
    public void onLoadCouponSuccess(List<CouponInfo> couponInfos, CouponResponseInfo couponResponseInfo) {
        this.couponInfos = couponInfos;
        // Shows the number of coupons followed by a unit suffix; the list is also kept on the
        // field.
        tvCoupon.setText(String.format("%s张", couponInfos.size()));
    }

    @Override
    public void onLoadClosePrice(List<RankingInfo> data) {
        // Kept for setClosePrice, which copies these close prices onto the products before a
        // trade.
        this.rankingInfoList = data;

    }

    @Override
    public void onLoadHelpSuccess(String content) {
        // Stored for popHelpDialog, which shows it when the help icon is tapped.
        this.helpContent = content;
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onEmptyData(String msg) {

    }

    @Override
    public void onLoadData(List<ShipmentInfo> list) {

    }

    @Override
    public void onLoginExpired() {

    }

    @OnClick(R.id.llyt_ddxt)
    public void onDDXTClicked() {
        // Opens a fixed learning page in the in-app web view with its own title.
        AppRouter.routeToWeb(getContext(), "示例学堂", "http://learn.example/learn/index.html");
    }

    @OnClick(R.id.llyt_ddzx)
    public void onDDZXClicked() {
        AppRouter.routeToWeb(getContext(), "示例资讯", "http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=2&sn=YOUR_SN#wechat_redirect");
    }

    @OnClick(R.id.llyt_ddq)
    public void onDDQClicked() {
        // This entry and the ones below it send a logged-out user to login instead of the target
        // screen.
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToWelfareMoments(getContext());
        }
    }

    @OnClick(R.id.llyt_ddylb)
    public void onDDYLBClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToWelfareRank(getContext());
        }
    }


    @Override
    public void onSelectListener(ProductInfo productInfo, int position) {
        // position is an index into quotationProductInfoList. Selecting the group that is already
        // shown does nothing, so repeated taps do not rebuild the product row or the chart. If no
        // index entry matches, productInfos stays an empty list and the row is cleared.
        if (stairPosition != position) {
            stairPosition = position;
            productPosition = 0;
            productInfos = new ArrayList<>();
            quotationProductInfo = quotationProductInfoList.get(position);

            for (HomeIndexProductInfo homeIndexProductInfo : homeIndexInfo.getIndexDetailDtoList()) {
                if (homeIndexProductInfo.getParent() != null) {
                    if (homeIndexProductInfo.getParent().getProductId().equals(quotationProductInfo.getProductId())) {
                        productInfos = homeIndexProductInfo.getChild();
                        break;
                    }
                }
            }
            mProductAdapter.setData(productInfos);

            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_chart, simpleStockFragment.newInstance(quotationProductInfo.getProductId()), "stock").commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemSelectListener(View view, ProductInfo productInfo, int positon) {
        // Only records the tapped product index; trade taps take their product from
        // mProductAdapter.getClickPostion().
        productPosition = positon;
    }

    @Subscribe
    public void onEvent(Fragment f) {
        // Any posted fragment of this class, not only this instance, triggers a reload of the
        // repeated data and of balance and coupons.
        if (f instanceof NewHomeIndexFragment) {
            if (isAdded()) {
                if (mPresenter != null) {

                }
            }
            mPresenter.loadRepeated();
            mPresenter.loadBalanceAndCoupons();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // A login change first puts placeholders in balance, income and coupons; updateMyIncome
        // with an empty list then shows "--" when logged out or 0 when logged in.
        onLoadBalanceFailed("--");
        tvOrder.setText("--");
        onLoadCouponFailed();
        updateMyIncome(new ArrayList<OrderInfo>());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null) {
                mPresenter.loadRepeated();
                mPresenter.loadBalanceAndCoupons();
                checkIfHasNewMsg();
            }
        }
    }

    @OnClick(R.id.ll_accarea)
    public void onToRechargeClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToRecharge(getContext());
        }
    }

    /**
     * Walks every installed package looking for the exact QQ client package name, and returns
     * false when the package manager gives back null.
     */
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;

    }

    private void popHelpDialog() {
        // The help text appears as a window near the top right, offset by 58 dp and 39 dp, with no
        // dimming behind it. The trailing newline is added before display, and the movement method
        // lets long text scroll inside the view.
        final Dialog helpDialog = new Dialog(getContext(), R.style.HelpDialog);
        Window window = helpDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE); //设置对话框无标题，必须在设置布局文件之前，否则会报错
        window.setGravity(Gravity.TOP | Gravity.RIGHT); //根据x，y坐标设置窗口需要显示的位置
        window.setDimAmount(0.0f);
        helpDialog.setContentView(com.bramerel.product.R.layout.dialog_pop_help);
        WindowManager.LayoutParams lp = window.getAttributes();
        ivHelp.getLayoutParams();
        lp.x = dip2px(getContext(), 58);
        lp.y = dip2px(getContext(), 39);
        JustifyTextView tvHelp = (JustifyTextView) helpDialog.findViewById(com.bramerel.product.R.id.tv_help);
        tvHelp.setText(helpContent + "\n");
        tvHelp.setMovementMethod(ScrollingMovementMethod.getInstance());
        helpDialog.show();
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast truncates, which rounds to
     * the nearest pixel; 58 dp at density 2.75 gives 159.5 plus 0.5, so 160.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onLoadProductCouponSuccess(List<CouponInfo> couponInfos) {
        this.productCoupons = couponInfos;
        // Builds the trade dialog from the whole product row, the product at the adapter's click
        // position, the direction set by the last buy or sell tap, the coupons just loaded and the
        // presenter's suggested numbers. The click position must index productInfos.
        toTradeFragment = ToTradeFragment.newInstance(productInfos, productInfos.get(mProductAdapter.getClickPostion()), buyOrSell, couponInfos, mPresenter.getSuggestNumbers(), 30);
        toTradeFragment.show(getFragmentManager(), "totrade");
    }

    @Override
    public void onLoadProductCouponFailed() {
        // Coupon failure shows a short toast, and no trade dialog opens.
        ToastUtils.showShortToast("获取优惠券信息失败");
    }

    @Override
    public void onLoadXin(XinStatusInfo xinStatusInfo) {
        // A new-action flag of "1" starts a looping frame animation on ivNew; any other value
        // hides the view.
        if (!"1".equals(xinStatusInfo.getNewAction())) {
            ivNew.setVisibility(View.GONE);
        } else {
            ivNew.setBackgroundResource(R.drawable.anim_xin);
            AnimationDrawable ani = (AnimationDrawable) ivNew.getBackground();
            ani.setOneShot(false);
            ani.start();
        }
    }

    @Override
    public void onLoadMsgStatus(List<MsgStatusInfo> msgStatusInfos) {
        // Only the first status entry is read, so the list must hold at least one; "0" shows the
        // plain icon, and any other state shows the highlighted one.
        String state = msgStatusInfos.get(0).getState();
        if ("0".equals(state)) {
            ivXiaoxi.setImageResource(R.drawable.xiaoxi);
        } else {
            ivXiaoxi.setImageResource(R.drawable.xiaoxihong);
        }
    }

    @Override
    public void onLoadCustomerWXCodeSuccess(CustomerWxInfo customerWxInfo) {
        this.customerWxInfo = customerWxInfo;

    }

    @OnClick(R.id.tv_sell)
    public void onBuyClicked() {
        // Close prices are copied onto the products before the login check, so the product handed
        // to the trade dialog carries the latest ranking close.
        setClosePrice();
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else if (quotationProductInfo != null) {
            // Taps before the first successful index load are ignored, as in onFullScreenClicked.
            // buyOrSell must be set before the coupon request, because onLoadProductCouponSuccess
            // reads it when it builds the trade dialog.
            buyOrSell = TradeType.BUY;
            mPresenter.getProductCoupon(productInfos.get(mProductAdapter.getClickPostion()).getProductId());
        }
    }

    @OnClick(R.id.tv_reloan)
    public void onSellClicked() {
        setClosePrice();
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else if (quotationProductInfo != null) {
            // Same flow as a buy tap, but the dialog opens in the sell direction.
            buyOrSell = TradeType.SELL;
            mPresenter.getProductCoupon(productInfos.get(mProductAdapter.getClickPostion()).getProductId());
        }
    }

    @OnClick(R.id.tv_float)
    public void onFloatClicked() {
        setClosePrice();
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else if (quotationProductInfo != null) {
            // stairPosition selects the group in the filtered list, which gives name, close and
            // last price.
            String name = quotationProductInfoList.get(stairPosition).getQuoteName();
            double close = quotationProductInfoList.get(stairPosition).getClose();
            double lastPrice = quotationProductInfoList.get(stairPosition).getLastPrice();
            // stairPosition is passed on as the group index together with the close, the last
            // price and the name.
            AppRouter.routeToPriceFloat(getContext(), stairPosition, close, lastPrice, name);
        }
    }
    /**
     * Copies each ranking's close price onto the product with the same ID, as a string, so the
     * trade screen opened next has it. Products with a null ID are skipped. Every product is
     * checked against every ranking. Does nothing until both the products and the rankings have
     * loaded.
     */
    private void setClosePrice() {
        if (productInfos == null || rankingInfoList == null) {
            return;
        }
        for (int i = 0; i < productInfos.size(); i++) {
            for (int j = 0; j < rankingInfoList.size(); j++) {
                if (productInfos.get(i).getProductId() != null) {
                    if (productInfos.get(i).getProductId().equals(rankingInfoList.get(j).getProductId())) {
                        productInfos.get(i).setClosePrice(rankingInfoList.get(j).getClose() + "");
                    }
                }
            }
        }
    }


    @OnClick(R.id.linear_order)
    public void onOrderClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToOrderCenter(getActivity());
        }
    }

    @OnClick(R.id.tv_detail)
    public void onCouponClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToTicket(getContext());
        }
    }

    @OnClick({R.id.tv_9160010512, R.id.imageView5})
    public void onCustomerServiceClick() {
        // Bottom-anchored dialog raised 20 px from the bottom edge. When the codes have not
        // loaded, a toast is shown but the dialog still opens with its default labels.
        final Dialog dialog = new Dialog(getContext(), 0);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 20;
        window.setAttributes(attributes);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_service, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_cuPhone);
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_cuQQ);
        TextView tvWx = (TextView) view.findViewById(R.id.tv_wx1);
        TextView tvWx2 = (TextView) view.findViewById(R.id.tv_wx2);
        if (customerWxInfo != null) {
            tvWx.setText("微信客服1: " + customerWxInfo.getWxcode1() + " (点击复制)");
            tvWx2.setText("微信客服2: " + customerWxInfo.getWxcode2() + " (点击复制)");
        } else {
            AppUI.toast(getContext(), "获取客服微信出错，请稍后重试或使用其他客服途径");
        }

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(dialIntent);
                dialog.dismiss();
            }
        });
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the client installed, the presenter fetches the chat URL, which arrives in
                // onLoadServiceQQSuccess while this dialog stays open; otherwise a notice is shown
                // and the dialog closes.
                if (isQQClientAvailable(getContext())) {
                    mPresenter.getServiceQQ();
                } else {
                    new DialogBuilder(getContext()).negativeButtonHidden().setMessage("您的设备还未安装QQ客户端，不能进行临时会话！").show();
                    dialog.dismiss();
                }
            }
        });
        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the first code as plain text to the clipboard, and does nothing if the
                // codes never loaded.
                if (null != customerWxInfo) {
                    ClipboardManager clipBoard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, customerWxInfo.getWxcode1());

                    clipBoard.setPrimaryClip(clipData);
                    AppUI.toast(getContext(), "复制成功，请去微信添加！");
                }
            }
        });
        tvWx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first code's handler, but for the second code.
                if (null != customerWxInfo) {
                    ClipboardManager clipBoard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, customerWxInfo.getWxcode2());

                    clipBoard.setPrimaryClip(clipData);
                    AppUI.toast(getContext(), "复制成功，请去微信添加！");
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @OnClick({R.id.imageView31, R.id.imageView11})
    public void onGuideClicked() {
        AppRouter.routeToNewhand(getContext());
    }

    @OnClick({R.id.iv_help, R.id.tv_follownum})
    public void onHelpClicked() {
        // Opens the help window with whatever helpContent holds at that moment.
        popHelpDialog();
    }

    @OnClick(R.id.iv_xiaoxi)
    public void onMsgClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(getActivity());
        } else {
            // The icon is reset to the plain state before the messages screen opens.
            ivXiaoxi.setImageResource(R.drawable.xiaoxi);
            AppRouter.routeToMessage(getContext());
        }
    }

    @OnClick(R.id.iv_full_screen)
    public void onFullScreenClicked() {
        // Opens the K-line screen for the selected group, and does nothing before the first
        // successful index load.
        if (quotationProductInfo != null) {
            AppRouter.routeToKLine(getActivity(), quotationProductInfo.getProductId());
        }
    }
}
