/*
 * Builds the home screen: an image banner, two tabs over a ViewPager of ShipmentFragment pages for
 * the XAU and XAG areas, and customer-service and recharge buttons. It is also a view for the home
 * presenter contract, reporting Area.ALL, and uses it for banner data and for fetching the service
 * contact. One pull-to-refresh layout wraps everything; its handler restarts the presenter and
 * calls lazyLoad on the page currently shown, and it is enabled only while the app bar is fully
 * expanded. On a restore, pages are taken back from the child fragment manager instead of being
 * created again.
 */
package com.bramerel.ebec.home.zhima;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.HomeIndexContract;
import com.bramerel.ebec.home.shipment.ShipmentFragment;
import com.bramerel.ebec.util.ViewUtil;
import com.bramerel.model.Area;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.LastPriceInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ZhiMaIndexFragment extends BasicFragment
        implements HomeIndexContract.View, OnBannerListener {

    @BindView(R.id.design_menu_item_action_area)
    Banner mBanner;
    @BindView(com.bramerel.pay.R.id.bar_hot)
    RaeTabLayout mTablayout;
    @BindView(com.bramerel.pay.R.id.tv_tip)
    ViewPager mViewPager;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout mRefreshLayout;
    Adapter mAdapter;
    @BindView(R.id.ag_percent_down)
    AppBarLayout mAppbarLayout;

    /**
     * Page list read by Adapter for getItem and getCount; its order must match the two custom tabs
     * added in onBindView.
     */
    private List<ShipmentFragment> mFragmentList;
    private HomeIndexContract.Presenter mPresenter;
    /**
     * Kept from the last non-null banner load so OnBannerClick can turn a position into its item.
     */
    private List<BannerInfo> mBannerInfos;

    public static ZhiMaIndexFragment newInstance() {
        ZhiMaIndexFragment fragment = new ZhiMaIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ZhiMaIndexFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = inject(HomeIndexContract.Presenter.class);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_zhima_index;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Banner height is the screen width divided by 2.0833; for example, 1080 px wide gives
        // 518.4, which the int cast truncates to 518 px.
        ViewUtil.setViewHeight(mBanner, (int)(ScreenUtils.getScreenWidth() / 2.0833));

        mFragmentList = new ArrayList<>();
        // After the system recreates this fragment, the child manager already holds the earlier
        // pages and FragmentPagerAdapter reattaches existing fragments instead of calling getItem,
        // so the old instances are collected to keep mFragmentList pointing at the fragments
        // actually displayed.
        if (getChildFragmentManager().getFragments() != null
                && getChildFragmentManager().getFragments().size() != 0) {
            // Fragment 恢复时：获取FragmentManager中的Fragment
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ShipmentFragment) {
                    mFragmentList.add((ShipmentFragment) fragment);
                }
            }
        } else {
            // Fresh pages, XAU first and XAG second, both created with isRefresh false.
            mFragmentList.add(ShipmentFragment.newInstance(Area.XAU.name(), false));
            mFragmentList.add(ShipmentFragment.newInstance(Area.XAG.name(), false));
        }

        // These placeholder tabs, and the ones setupWithViewPager produces, are cleared by
        // removeAllTabs; only the two custom tabs added next remain, in the same order as
        // mFragmentList.
        mTablayout.addTab(mTablayout.newTab().setText("1"));
        mTablayout.addTab(mTablayout.newTab().setText("2"));
        mAdapter = new Adapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.removeAllTabs();

        mTablayout.addTab(newTab(R.drawable.ic_europe, "欧洲产区", "Europe"));
        mTablayout.addTab(newTab(R.drawable.ic_uk, "英国产区", "England"));

        // Banner items are the BannerInfo objects passed to update in onLoadBannerData, so the
        // loader casts path back and loads its picture URL with Glide.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(((BannerInfo) path).getPicUrl()).into(imageView);
            }
        });
        mBanner.setOnBannerListener(this);

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reloads this fragment's presenter data and only the page currently shown; the
                // other page keeps what it had.
                mPresenter.start();
                mFragmentList.get(mViewPager.getCurrentItem()).lazyLoad();
            }
        });
        // Starts disabled; the offset listener below turns it on only while the app bar is fully
        // expanded, so a downward pull refreshes only when the header is fully open.
        mRefreshLayout.setEnabled(false);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded and any negative offset means partly collapsed;
                // the isEnabled checks skip redundant setEnabled calls on each offset change.
                if (verticalOffset >= 0 && !mRefreshLayout.isEnabled()) {
                    mRefreshLayout.setEnabled(true);
                }
                if (verticalOffset < 0 && mRefreshLayout.isEnabled()) {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
        // With two pages, this keeps every page's view alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mRefreshLayout.disableWhenHorizontalMove( true );// 横向移动禁用下拉刷新

        // 加载数据
        mPresenter.start();
    }


    /**
     * Inflates item_zhima_tab with no parent and puts the drawable above the label text through
     * the top compound-drawable slot.
     */
    private RaeTabLayout.Tab newTab(int logoResource , String ch , String eng) {
        RaeTabLayout.Tab tab = mTablayout.newTab();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_zhima_tab, null);
        TextView tvLogo = (TextView) view.findViewById(R.id.tv_logo);
        TextView tvCh = (TextView) view.findViewById(R.id.tv_ch);
        TextView tvEng = (TextView) view.findViewById(R.id.tv_eng);
        tvLogo.setCompoundDrawablesWithIntrinsicBounds(0, logoResource, 0, 0);
        tvCh.setText(ch);
        tvEng.setText(eng);
        tab.setCustomView(view);
        return tab;
    }

    @Override
    public void onLoadBannerData(List<BannerInfo> data) {
        // A null list is ignored, leaving the previous banner and mBannerInfos as they were.
        if (data != null) {
            mBannerInfos = data;
            mBanner.update(data);
        }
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
    }

    @Override
    public void onLoadCloseprice(List<RankingInfo> info) {

    }

    @Override
    public void refreshCompleted() {
        // Ends the indicator only when a refresh is running.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public Area getArea() {
        // The index screen asks for all areas, unlike the per-area pages.
        return Area.ALL;
    }

    @Override
    public void onLoadServiceQQFailed(String msg) {
        AppUI.failed(getContext(), msg);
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
    public void onEmptyData(String message) {

    }

    @Override
    public void onLoadData(List<ShipmentInfo> list) {

    }

    @Override
    public void onLoginExpired() {

    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void OnBannerClick(int position) {
        // The position indexes mBannerInfos, the list last given to mBanner.update; an item with
        // an empty jump URL does nothing on click.
        BannerInfo bannerInfo = mBannerInfos.get(position);
        if (!TextUtils.isEmpty(bannerInfo.getJumpUrl())){
            AppRouter.routeToWeb(getContext(), bannerInfo.getTitle(), bannerInfo.getJumpUrl());
        }
    }

    @Override
    public void onLoadBannerFailed(String message) {
        // getContext is null once the fragment is detached, so a late failure callback shows
        // nothing then.
        if (getContext() != null) {
            AppUI.failed(getContext(), message);
        }
    }

    @Override
    public void onLoadServiceQQSuccess(String qq) {
        // The value is parsed as a URI and opened with ACTION_VIEW; if no activity can handle it,
        // startActivity throws and the dialog is shown instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
        } catch (Exception e) {
            new DialogBuilder(getContext())
                    .setMessage("启动QQ失败，QQ号码已经复制，请前往QQ添加我们的客服QQ。")
                    .negativeButtonHidden()
                    .show();
        }
    }

    @OnClick(R.id.tv_customer_service)
    public void onCustomerClick() {
        // Not logged in routes to login; logged in without the client installed shows a dialog;
        // otherwise the presenter is asked for the service contact.
        if (SessionManager.getDefault().isLogin()) {
            if (!isQQClientAvailable(getContext())) {
                new DialogBuilder(getContext())
                        .negativeButtonHidden()
                        .setMessage("您的设备还未安装QQ客户端，不能进行临时会话！")
                        .show();
            } else {
                mPresenter.getServiceQQ();
            }
        } else {
            AppRouter.routeToLogin(getActivity());
        }
    }

    @OnClick(R.id.tv_recharge)
    public void onRechargeClickListener() {
        if (SessionManager.getDefault().isLogin()) {
            AppRouter.routeToRecharge(getContext());
        } else {
            AppRouter.routeToLogin(getActivity());
        }
        // The event is recorded on each tap, whether or not the user was logged in.
        onUmengEvent("充值");
    }

    /**
     * Serves the pages from mFragmentList; FragmentPagerAdapter keeps them in the child manager,
     * which is why onBindView can find them there on restore.
     */
    private class Adapter extends FragmentPagerAdapter {

        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }


    /**
     * Scans the installed packages for one fixed package name; returns true on the first match and
     * false when the list is null or has no match.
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

}
