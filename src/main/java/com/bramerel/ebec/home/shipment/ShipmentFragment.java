/*
 * Shows one area's list of shipments in a pull-to-refresh RecyclerView, acting as a view for the
 * shared home presenter contract. The area comes from the fragment arguments and is exposed
 * through getArea. Loading starts when lazyLoad triggers the refresh layout, whose handler calls
 * mPresenter.start. Results arrive in onLoadData, which refills the backing list and notifies the
 * adapter, while onLoadComplete, onNoMoreData and onEmptyData only end the refresh indicator. Row
 * taps either show ShipmentInfoFragment for the shipment or route to the trade screen for a
 * product.
 */
package com.bramerel.ebec.home.shipment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.common.ShipmentInfoFragment;
import com.bramerel.ebec.home.index.HomeIndexContract;
import com.bramerel.model.Area;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.LastPriceInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.LazyLoadFragment;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.blankj.utilcode.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ShipmentFragment extends LazyLoadFragment implements HomeIndexContract.View, ShipmentAdapter.OnAdapterListener {
    /**
     * Argument keys shared by newInstance, which writes the Bundle, and onCreate, which reads it
     * back.
     */
    private static final String ARG_AREA = "param1";
    private static final String ARG_IS_REFRESH = "param2";

    @BindView(R.id.snackbar_action)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout mRefreshLayout;
    ShipmentAdapter mAdapter;

    private HomeIndexContract.Presenter mPresenter;
    /**
     * Handed to ShipmentAdapter in onBindView; onLoadData clears and refills this same list object
     * instead of assigning a new one, so the reference given to the adapter stays the one being
     * filled.
     */
    private List<ShipmentInfo> mDatas;

    /**
     * Holds an Area constant name from ARG_AREA, which getArea turns back into an Area.
     */
    private String mArea;

    /**
     * Defaults isRefresh to true.
     */
    public static ShipmentFragment newInstance(String area) {
        return newInstance(area, true);
    }

    /**
     * area must be exactly the name of an Area constant, for example Area.XAU.name().
     */
    public static ShipmentFragment newInstance(String area, boolean isRefresh) {
        ShipmentFragment fragment = new ShipmentFragment();
        // Values go through the argument Bundle so they are still there when the system recreates
        // the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_AREA, area);
        args.putBoolean(ARG_IS_REFRESH, isRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    public ShipmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mArea = getArguments().getString(ARG_AREA);
        }
        LogUtils.e("fragment:" + this);
        // The presenter is obtained once per fragment instance and released in onDestroy, so it
        // survives view recreation between those two calls.
        mPresenter = inject(HomeIndexContract.Presenter.class);
        mDatas = new ArrayList<>();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShipmentAdapter(mDatas, this);
        mRecyclerView.setAdapter(mAdapter);
        // A pull calls mPresenter.start to reload; the indicator is ended later by closeRefresh
        // from whichever completion callback arrives.
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void lazyLoad() {
        // autoRefresh shows the indicator and fires the handler set in onBindView, so the first
        // load and a manual pull share one path; ZhiMaIndexFragment also calls this for the
        // visible page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_shipment;
    }

    @Override
    public void onLoadBannerData(List<BannerInfo> data) {

    }

    @Override
    public void onLoadClosePrice(List<LastPriceInfo> data) {

    }

    @Override
    public ProductInfo getProduct() {
        return null;
    }

    @Override
    public void onEmptyBanner() {

    }

    @Override
    public void onLoadComplete() {
        closeRefresh();
    }

    @Override
    public void onLoadCloseprice(List<RankingInfo> info) {

    }

    @Override
    public void refreshCompleted() {

    }

    @Override
    public Area getArea() {
        // Area.valueOf throws if mArea is null (no arguments) or is not the exact name of a
        // constant.
        return Area.valueOf(mArea);
    }

    @Override
    public void onLoadBannerFailed(String message) {

    }

    @Override
    public void onLoadServiceQQSuccess(String qq) {

    }

    @Override
    public void onLoadServiceQQFailed(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onNoMoreData() {
        closeRefresh();
    }

    @Override
    public void onEmptyData(String message) {
        closeRefresh();
    }

    @Override
    public void onLoadData(List<ShipmentInfo> list) {
        closeRefresh();
        // Replaces rather than appends, so an empty list clears the display; a null list would
        // throw in addAll.
        mDatas.clear();
        mDatas.addAll(list);
        // Runs after the list is refilled and before the notify, so it sees the new contents.
        mAdapter.updateInfoPosition();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginExpired() {

    }

    @Override
    public void onShipmentInfoClickListener(ShipmentInfo info) {
        ShipmentInfoFragment.show(getChildFragmentManager(), info);
    }

    @Override
    public void onProductInfoClickListener(ShipmentInfo shipmentInfo, ProductInfo productInfo) {
        // Each missing object shows its own failure message and stops before routing.
        if (shipmentInfo == null) {
            AppUI.failed(getContext(), "船信息不存在");
            return;
        }
        if (productInfo == null) {
            AppUI.failed(getContext(), "产品信息不存在");
            return;
        }
        // The trade screen gets the shipment's estimate time and sale tips along with the product.
        AppRouter.routeToTrade(getContext(), shipmentInfo.getEstimateTime(), productInfo, shipmentInfo.getSaleTips());
    }

    /**
     * The isRefreshing check makes this do nothing when no refresh is running, so several
     * completion callbacks in a row, or one after a failed start, are fine.
     */
    private void closeRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before super.onDestroy, pairing with the inject in onCreate.
        mPresenter.destroy();
        super.onDestroy();
    }
}
