/*
 * Shows the home index list: an optional banner row, an area row, then for each shipment a header
 * row followed by one row per product. All rows are kept in mDataModels and handed to
 * HomeIndexAdapter. The presenter is injected in onCreate and started when the activity is
 * created, on every pull-to-refresh and on login events. It answers through the view callbacks,
 * which rebuild the rows and redraw the adapter. Last prices loaded on each resume feed the trade
 * dialog opened from a product row, and a draggable floating icon, a customer-service sheet and a
 * recharge entry are handled here as well.
 */
package com.bramerel.ebec.home.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.crossboarder.R;
import com.bramerel.ebec.home.index.holder.JewelryTypeViewHolder;
import com.bramerel.ebec.home.index.holder.ShipmentProductViewHolder;
import com.bramerel.ebec.totrade.ToTradeFragment;
import com.bramerel.model.Area;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.LastPriceInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.TradeType;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.RechargeHelper;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.Toolbar;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.umeng.socialize.utils.ContextUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeIndexFragment extends BasicFragment implements HomeIndexContract.View,
        JewelryTypeViewHolder.OnAreaListener, ShipmentProductViewHolder.OnProductClickListener
        , HomeIndexAdapter.OnBannerClickListener, View.OnTouchListener {

    @BindView(R.id.snackbar_action)
    RecyclerView mRecyclerView;

    Unbinder unbinder;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout mRefreshLayout;
    private List<ShipmentInfo> mDataList;
    private HomeIndexContract.Presenter mPresenter;
    private HomeIndexAdapter mAdapter;
    /**
     * Rows in display order. The banner row, when present, is kept at index 0.
     */
    private List<HomeIndexAdapterModel> mDataModels = new ArrayList<>();
    /**
     * A single banner row instance is reused, so remove() finds it by identity and the list never
     * holds two banner rows.
     */
    private HomeIndexAdapterModel mBannerModel = new HomeIndexAdapterModel(HomeIndexAdapterModel.VIEW_TYPE_BANNER);
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Stays null until onLoadClosePrice runs. Until then, product clicks open nothing.
     */
    private List<LastPriceInfo> mLastPriceInfoList;
    @BindView(R.id.design_bottom_sheet)
    View mServiceQQ;
    @BindView(R.id.snackbar_text)
    View mRechargeView;
    private boolean mIsFromRecharge;
    @BindView(R.id.wv)
    ImageView ivPop;

    /**
     * The last trade dialog opened, kept so that notifychange can push fresh products to it.
     */
    private ToTradeFragment toTradeFragment;
    private String mDeviceId;
    /**
     * Defaults to showing every area.
     */
    public static HomeIndexFragment newInstance() {
        return newInstance(Area.ALL);
    }

    /**
     * Stores the enum name under "area"; getArea reads it back with Area.typeOf.
     */
    public static HomeIndexFragment newInstance(Area area) {
        HomeIndexFragment fragment = new HomeIndexFragment();
        Bundle args = new Bundle();
        args.putString("area", area.name());
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so login
        // events can arrive when the view is not on screen.
        EventBus.getDefault().register(this);
        mPresenter = inject(HomeIndexContract.Presenter.class);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Skips events while the fragment is not attached. autoRefresh starts the pull handler,
        // which calls mPresenter.start().
        if (isAdded()) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.fragment_index;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same fragment instance can create its view again after onDestroyView, and
        // mDataModels outlives the view. Without this clear, a second area row would be appended.
        mDataModels.clear();
        mToolbar.setTitle(getString(R.string.title_home_index));
        mToolbar.hideHomeAsUp();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A zero change duration makes changed rows redraw without the default cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // The adapter is told whether a single area is shown rather than Area.ALL.
        mAdapter = new HomeIndexAdapter(getArea() != Area.ALL);
        mAdapter.setAreaListener(this);
        mAdapter.setOnProductClickListener(this);
        mAdapter.setOnBannerClickListener(this);
        mDataModels.add(new HomeIndexAdapterModel(HomeIndexAdapterModel.VIEW_TYPE_AREA));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.disableWhenHorizontalMove(true);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.start();
            }
        });

        // The screen height is captured once here; onTouch clamps the icon against it.
        WindowManager wm = getActivity().getWindowManager();
        height = wm.getDefaultDisplay().getHeight();


        ivPop.setOnTouchListener(this);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so balance, coupons and last prices are refreshed each time the
        // screen returns.
        mPresenter.loadBalanceAndCoupons();
        mPresenter.loadlastprice();
        // Users of type 10 see neither the recharge nor the service view. Other logged-in users
        // see both. When logged out, only the recharge view is made visible and the service view
        // keeps its current visibility.
        if (SessionManager.getDefault().isLogin()) {
            UserInfo userInfo = SessionManager.getDefault().getUser();
            if (userInfo.getUserType() == 10) {
                mRechargeView.setVisibility(View.GONE);
                mServiceQQ.setVisibility(View.GONE);
            } else {
                mRechargeView.setVisibility(View.VISIBLE);
                mServiceQQ.setVisibility(View.VISIBLE);
            }
        } else {
            mRechargeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAreaClickListener(Area area) {
        AppRouter.routeToAreaList(getContext(), area);
    }




    @Override
    public void onLoadBannerData(List<BannerInfo> data) {
        // Removing first and then inserting at 0 keeps exactly one banner row, at the top, on
        // every reload.
        mDataModels.remove(mBannerModel);
        mDataModels.add(0, mBannerModel);
        mBannerModel.setBanners(data);
        mAdapter.setDataList(mDataModels);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadClosePrice(List<LastPriceInfo> data) {

        mLastPriceInfoList = data;

    }

    @Override
    public  ProductInfo getProduct() {

        // Requires onLoadData to have delivered at least one shipment holding at least one
        // product. Returns the first product of the first shipment.
        return mDataList.get(0).getProducts().get(0);
    }

    @Override
    public void onLoadCloseprice(List<RankingInfo> data) {

    }

    @Override
    public void onEmptyBanner() {
        // Only the banner row is dropped; the area and shipment rows stay.
        mDataModels.remove(mBannerModel);
        mAdapter.setDataList(mDataModels);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {

        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void refreshCompleted() {
        // Unlike onLoadComplete, this finishes the refresh only when one is actually in progress.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public Area getArea() {
        // The argument is always present when the fragment was built through newInstance.
        return Area.typeOf(getArguments().getString("area"));
    }

    @Override
    public void onLoadBannerFailed(String message) {
        if (getContext() != null) {
            AppUI.failed(getContext(), message);
        }
    }

    @Override
    public void onLoadServiceQQSuccess(final String data) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));

            } catch (Exception e) {
                new DialogBuilder(getContext()).setMessage("启动QQ失败，QQ号码已经复制，请前往QQ添加我们的客服QQ。")
                        .negativeButtonHidden()
                        .show();
            }

    }

    /**
     * Scans every installed package for one fixed package name. A null package list counts as not
     * installed.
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

    @Override
    public void onLoadServiceQQFailed(String mesage) {
        AppUI.failed(getContext(), mesage);
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    @Override
    public void showLoading() {
        AppUI.loading(getContext());
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onEmptyData(String emptyText) {
        // Ends the refresh and clears all shipment rows, leaving the banner and area rows in
        // place.
        onLoadComplete();
        removeShipmentData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Matching rows are gathered first and removed afterwards with removeAll, so no row is deleted
     * while the indexed loop is still walking the list.
     */
    private void removeShipmentData() {
        int size = mDataModels.size();
        List<HomeIndexAdapterModel> temp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            HomeIndexAdapterModel item = mDataModels.get(i);
            if (item.getViewType() == HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_HEADER
                    || item.getViewType() == HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_PRODUCT) {
                temp.add(item);
            }
        }
        mDataModels.removeAll(temp);
    }

    /**
     * Called from onLoadData before the rows are rebuilt, so an open trade dialog receives each
     * shipment's new product list.
     */
    public void notifychange() {
        if (toTradeFragment != null) {
            // Each shipment's products are passed; the dialog takes the prices of the products it
            // lists, matched by product id.
            for (ShipmentInfo shipmentInfo : mDataList) {
                toTradeFragment.notifychange(shipmentInfo.getProducts());
            }
        }


    }

    public void onLoadData(List<ShipmentInfo> data) {
        mDataList = data;
        notifychange();
        // Old shipment rows are removed first, so a refresh replaces them instead of appending a
        // second copy.
        removeShipmentData();
        for (ShipmentInfo shipmentInfo : data) {
            HomeIndexAdapterModel shipmentModel = new HomeIndexAdapterModel(HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_HEADER);
            shipmentModel.setShipmentInfo(shipmentInfo);
            mDataModels.add(shipmentModel);
            // Product rows record the position of their header. Example: with [banner, area]
            // already in the list, shipment A's header lands at 2 and its two products at 3 and 4
            // with shipmentIndex 2; shipment B's header then lands at 5.
            int index = mDataModels.size() - 1;
            for (ProductInfo productInfo : shipmentInfo.getProducts()) {
                HomeIndexAdapterModel productModel = new HomeIndexAdapterModel(HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_PRODUCT);
                productModel.setShipmentIndex(index);
                productModel.setProductInfo(productInfo);
                mDataModels.add(productModel);
            }
        }
        mAdapter.setDataList(mDataModels);
        if (!Rx.isEmpty(data)) {
            // Shipment and product rows may have been added or removed, so the whole list is
            // redrawn. Nothing is notified for empty data.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoginExpired() {
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared so that the adapter holds no callbacks into a view that no longer
        // exists.
        mAdapter.setOnProductClickListener(null);
        mAdapter.setAreaListener(null);
        // Unbinds only if an Unbinder has been assigned.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.customer)
    public void onCustomerClick() {
        // Builds a bottom sheet with a phone row and a service-contact row, dismissed from inside
        // the row handlers.
        final Dialog dialog = new Dialog(getContext(), 0);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_service, null);
        TextView cuPhone = (TextView) view.findViewById(R.id.tv_cuPhone);
        TextView cuQQ = (TextView) view.findViewById(R.id.tv_cuQQ);
        cuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(dialIntent);
                dialog.dismiss();
            }
        });
        cuQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the client is missing, a notice is shown and the sheet closes. Otherwise
                // the presenter fetches the contact, its answer arrives in onLoadServiceQQSuccess
                // or onLoadServiceQQFailed, and the sheet stays open.
                if (!isQQClientAvailable(getContext())) {
                    new DialogBuilder(getContext()).negativeButtonHidden().setMessage("您的设备还未安装QQ客户端，不能进行临时会话！").show();
                    dialog.dismiss();
                } else {
                    mPresenter.getServiceQQ();
                }
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // With BOTTOM gravity, y is a pixel offset up from the bottom edge.
        params.y = 20;
        window.setAttributes(params);
        dialog.show();
    }


    @OnClick(R.id.snackbar_text)
    public void onRechargeClickListener() {
        // The fragment is passed along so that results of any activity started for recharge come
        // back to onActivityResult here.
        RechargeHelper.toRecharge(getActivity(),this);
        onUmengEvent("充值");
    }

    @Override
    public void onProductTradeClick(ShipmentInfo shipment, ProductInfo productInfo) {

        // A missing shipment is ignored silently, while a missing product shows an error.
        if (shipment == null) {
            return;
        }
        if (productInfo == null) {
            AppUI.failed(getContext(), "产品信息不存在");
            return;
        }
        // The trade dialog opens only after last prices have arrived. It takes the close price
        // from the entry of the product's area and the product list from the clicked shipment.
        if (mLastPriceInfoList != null) {
            // If several entries share the product's area, the last one in the list sets the close
            // price.
            for (LastPriceInfo lastPriceInfo : mLastPriceInfoList) {
                if (TextUtils.equals(lastPriceInfo.getArea(), productInfo.getArea())) {
                    productInfo.setClosePrice(lastPriceInfo.getClosePrice());
                }
            }
            toTradeFragment = ToTradeFragment.newInstance(shipment.getProducts(),
                    productInfo, TradeType.BUY, mPresenter.getValidCouponList(),
                    mPresenter.getSuggestNumbers(), mPresenter.getMaxDefindCount());
            toTradeFragment.show(getFragmentManager(), "totrade");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppRouter.REQ_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful login, the recharge flow is resumed only when the flag is
                // set, and the flag is cleared first so the flow is resumed only once.
                if (mIsFromRecharge) {
                    mIsFromRecharge = false;
                    RechargeHelper.toRecharge(getActivity(),this);
                }
            }
        }
    }

    @Override
    public void onBannerClickListener(BannerInfo bannerInfo) {
        // An empty URL or the literal "Nojump" makes the banner do nothing.
        if (TextUtils.isEmpty(bannerInfo.getJumpUrl()) || "Nojump".equals(bannerInfo.getJumpUrl())) {
            return;
        }
        if (!SessionManager.getDefault().isLogin()) {
            // A logged-out user is sent to login, and the banner page is not opened afterwards.
            AppRouter.routeToLogin(getActivity());
        } else {
            AppRouter.routeToWeb(getContext(), bannerInfo.getTitle(), bannerInfo.getJumpUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick(R.id.wv)
    public void onViewClicked() {

    }

    /**
     * 获取设备ID
     */
    private String getDeviceId() {
        // A new id is made on each call from the current time in milliseconds and a random UUID,
        // so two calls never return the same value.
        mDeviceId = "BB-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
        return mDeviceId;

    }
    private String getVersion() {
        // Kept as the result when the package lookup throws NameNotFoundException.
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                    ContextUtil.getPackageName(),
                    PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Drag state shared across the touch events of one gesture.
     */
    private boolean isClick;
    private int lastX, lastY;
    private int paramX, paramY;
    /**
     * Screen height in pixels, set in onViewCreated.
     */
    private int height;

    // Drags the floating icon and snaps it back to the left edge, keeping it within vertical bounds
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The icon's current position is re-read on every event, and each move adds only the
        // change since the previous event.
        paramX = (int) ivPop.getX();
        paramY = (int) ivPop.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = false;

                // 获取触摸事件触摸位置的原始X坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // The result depends only on how long the press lasted. Over 200 ms, true is
                // returned and the event is consumed, so the view's own click handling does not
                // run; a shorter press lets it through.
                if(endTime - startTime>200){
                    isClick = true;
                }else{
                    isClick=false;
                }
                // On release the icon snaps to x = 0. The vertical position uses the deltaY left
                // by the last move.
                ivPop.setX(0);
                // The clamp keeps the icon between 13 dp from the top and 100 dp above the bottom.
                // At density 2 and height 1920: anything past 1720 is set to 1720, and anything
                // under 56 is set to 26.
                if (deltaY + paramY > (height - HomeIndexFragment.dip2px(getContext(),100))) {
                    ivPop.setY(height - HomeIndexFragment.dip2px(getContext(),100));
                }
                else if (deltaY + paramY < (HomeIndexFragment.dip2px(getContext(),28))) {
                    ivPop.setY(HomeIndexFragment.dip2px(getContext(),13));
                }
                else {
                    ivPop.setY(deltaY + paramY);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                isClick = true;
                int currentX = (int) event.getRawX();
                Log.i("currentX",""+currentX);
                int currentY = (int) event.getRawY();
                Log.i("currentY",""+currentY);
                deltaX = currentX - lastX;
                deltaY = currentY - lastY;
                lastX = currentX;
                lastY = currentY;
                ivPop.setX(deltaX + paramX);
                // While moving, the lower limit is tested at 54 dp but the icon is placed at 100
                // dp from the bottom. At density 2 and height 1920: a target of 1850 exceeds 1812,
                // so the icon is set to 1720.
                if (deltaY + paramY > (height - HomeIndexFragment.dip2px(getContext(),54))) {
                    ivPop.setY(height - HomeIndexFragment.dip2px(getContext(),100));
                }
                else if (deltaY + paramY < (HomeIndexFragment.dip2px(getContext(),28))) {
                    ivPop.setY(HomeIndexFragment.dip2px(getContext(),13));
                }
                else {
                    ivPop.setY(deltaY + paramY);
                }
                break;
        }
        return isClick;
    }

    private int deltaX;
    private int deltaY;
    private long startTime;
    private long endTime;
    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values. Example: 13 dp at
     * density 1.5 gives 19.5 + 0.5 = 20 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
