/*
 * Shows a ranked product list with pull-to-refresh, an area filter dropdown and three sort headers
 * where only one is active at a time. The list loads through an injected presenter, which reads
 * those choices back through the RankingListContract.View getters. Picking an area, pulling down
 * and the first activity callback each trigger the refresh layout, whose handler starts the
 * presenter. The presenter's callbacks then fill the adapter or the percentage bars for each
 * metal. Separately, a background thread fetches the close price and product id of three products,
 * and QuotationManager events are matched against those ids.
 */
package com.bramerel.product.quotation;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.model.Area;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.product.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.OrderByTextView;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;
import com.rae.widget.RaePlaceHolderLayout;
import com.rae.widget.dialog.IDialogItemClickListener;
import com.rae.widget.dialog.impl.SingleFilterDialog;
import com.rae.widget.dialog.model.FilterParamsBean;
import com.umeng.socialize.utils.ContextUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 榜单详情fragment
 *
 */
public class RankingListFragment extends BasicFragment implements RankingListContract.View, OrderByTextView.OnOrderByChangedListener, BasicRecyclerViewAdapter.OnItemClickListener<RankingInfo>, IQuotationEvent {
    /**
     * Takes no arguments. Everything the fragment needs comes from injection and its own views.
     */
    public static RankingListFragment newInstance() {
        return new RankingListFragment();
    }


    /**
     * Area dropdown. Its selected item is what getArea reports to the presenter.
     */
    SingleFilterDialog mFilterDialog;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rae_recycler_view_holder_layout)
    RaePlaceHolderLayout mPlaceHolderLayout;
    @BindView(R.id.rl_refresh_layout)
    PtrFrameLayout mRefreshLayout;
    @BindView(R.id.price_order_by)
    OrderByTextView mPriceOrderByView;
    @BindView(R.id.rose_order_by)
    OrderByTextView mRoseOrderByView;
    @BindView(R.id.pay_num_order_by)
    OrderByTextView mPayPriceOrderByView;
    @BindView(R.id.area_filter)
    View mFilterLayout;
    @BindView(R.id.tv_filter)
    TextView mFilterTextView;
    @BindView(R.id.arrow_view)
    ImageView mArrowView;

    @BindView(R.id.tv_cu_percent_up)
    TextView cuPercentUp;
    @BindView(R.id.tv_cu_red)
    View cuRed;
    @BindView(R.id.tv_cu_percent_down)
    TextView cuPercentDown;
    @BindView(R.id.tv_cu_green)
    View cuGreen;
    @BindView(R.id.tv_ag_percent_up)
    TextView agPercentUp;
    @BindView(R.id.tv_ag_red)
    View agRed;
    @BindView(R.id.tv_ag_percent_down)
    TextView agPercentDown;
    @BindView(R.id.tv_ag_green)
    View agGreen;
    @BindView(R.id.tv_au_percent_up)
    TextView auPercentUp;
    @BindView(R.id.tv_au_red)
    View auRed;
    @BindView(R.id.tv_au_percent_down)
    TextView auPercentDown;
    @BindView(R.id.tv_au_green)
    View auGreen;


    /**
     * Injected in onCreate and destroyed in onDestroy.
     */
    private RankingListContract.Presenter mPresenter;
    private RankingAdapter mAdapter;
    /**
     * These ids and close prices are written by the getLastPrice thread. Until that request
     * succeeds they stay 0, and refresh checks for that.
     */
    private int cuProductId;
    private int agProductId;
    private int auProductId;
    private double closeCuPrice;
    private double closeAgPrice;
    private double closeAuPrice;
    Unbinder unbinder;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    /**
     * Latest quotation snapshot from QuotationManager, keyed by product id and replaced on every
     * event.
     */
    private SparseArray<QuotationInfo> mQuotations;
    private int buyColor;
    private int sellColor;
    private int neutralColor;
    private boolean isRankVisible=true;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_product_quotation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before any view exists, so the refresh handler set up later can call it.
        mPresenter = inject(RankingListContract.Presenter.class);
    }

    @Override
    public void onDestroy() {
        // mAdapter is only assigned in onViewCreated, so this relies on the view having been
        // created.
        mAdapter.setOnItemClickListener(null);
        // Unregistering before the presenter is destroyed stops quotation events from reaching a
        // torn-down fragment.
        QuotationManager.getInstance().unregister(this);
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter gets the fragment's context so rows can load product pictures.
        mAdapter = new RankingAdapter(getContext());
        // Starts the close-price request on its own thread. It runs alongside the rest of view
        // setup and does not block it.
        getLastPrice();
        buyColor = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.buyColor, null);
        sellColor = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.sellColor, null);
        neutralColor = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.textPrimary, null);

        // From here on, quotation snapshots for this filter arrive in onEvent until onDestroy
        // unregisters.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        QuotationManager.getInstance().register(this, filter);


        super.onViewCreated(view, savedInstanceState);
        mFilterDialog = new SingleFilterDialog(getContext());
        mFilterDialog.setArrowView(mArrowView);
        // Each item id is an Area enum name, which getArea turns back into an Area with
        // Area.typeOf. The first item, ALL, is preselected, so the first load is unfiltered.
        List<FilterParamsBean> data = new ArrayList<>();
        FilterParamsBean filterItem = new FilterParamsBean(Area.ALL.name(), "全部商品");
        data.add(filterItem);
        data.add(new FilterParamsBean(Area.XAU.name(), "黄金饰品"));
        data.add(new FilterParamsBean(Area.XAG.name(), "白银饰品"));
        data.add(new FilterParamsBean(Area.LMCADS03.name(), "铜饰品"));
        mFilterDialog.notifyDataSetChange(data);
        mFilterDialog.setSelectedItem(filterItem);
        mFilterDialog.setOnItemClickListener(new IDialogItemClickListener<FilterParamsBean>() {
            @Override
            public void onItemClick(View view, FilterParamsBean filterParamsBean, int position) {
                mFilterTextView.setText(filterParamsBean.getName());
                mRefreshLayout.autoRefresh();
            }
        });
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPresenter.start();
            }

            // A pull is allowed only when the list is at its top, meaning it cannot scroll further
            // up.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !mRecyclerView.canScrollVertically(-1);
            }
        });

        // Lets the placeholder layout follow the adapter's data for its empty or loading display.
        mPlaceHolderLayout.subscribe(mAdapter);

        // All three headers share one listener, so a change to any of them goes through
        // onOrderByChanged.
        mPriceOrderByView.setOnOrderByChangedListener(this);
        mRoseOrderByView.setOnOrderByChangedListener(this);
        mPayPriceOrderByView.setOnOrderByChangedListener(this);
    }

    /**
     * The first three entries of the latest quotations response. quotationOfArea searches only
     * these.
     */
    private JSONObject quotationJson3;
    private JSONObject quotationJson2;
    private JSONObject quotationJson1;

    /**
     * Posts a JSON request on a new thread, because OkHttp's execute call blocks. userId is "0"
     * when no session user exists, and deviceId and requestId are rebuilt on each call. On a
     * "SUCCESS" code it stores the close price and product id found for each of the three areas.
     * Any other code shows the server's message as a toast. I/O and JSON errors are only printed
     * and leave the stored values unchanged.
     */
    private void getLastPrice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://service.example/app/cbclient/api/index";
                HashMap<String, Object> map = new HashMap<>();
                map.put("exchange", "CB_GUOXIANG");
                map.put("requestId", UUID.randomUUID().toString());
                if (SessionManager.getDefault().getUser() != null) {
                    map.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getUserId() + "");
                } else {
                    map.put("userId", "0");
                }
                map.put("platform", "server");
                map.put("deviceId", "BB-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString());
                map.put("timestamp", "" + System.currentTimeMillis());
                map.put("version", getVersion());
                map.put("memberChannel", "999");
                map.put("appKey", "YOUR_APP_KEY");
                Gson gson=new Gson();
                // The map becomes the JSON request body through Gson.
                String s = gson.toJson(map);
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                Request request = new Request.Builder().post(requestBody).url(url).build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    // Reads the whole response body as a string before parsing it.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.optString("code");
                    if (("SUCCESS").equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray quotations = data.optJSONArray("quotations");
                        // getJSONObject throws JSONException when fewer than three entries are
                        // present. That is caught below, so nothing is stored.
                        quotationJson1 = quotations.getJSONObject(0);
                        quotationJson2 = quotations.getJSONObject(1);
                        quotationJson3 = quotations.getJSONObject(2);
                        JSONObject cuQuotation = quotationOfArea("LMCADS03");
                        JSONObject agQuotation = quotationOfArea("XAG");
                        JSONObject auQuotation = quotationOfArea("XAU");
                        // A product missing from the first three entries leaves the close prices
                        // at 0, so refresh() computes nothing.
                        if (cuQuotation == null || agQuotation == null || auQuotation == null) {
                            return;
                        }
                        // A missing productId comes back from optInt as 0.
                        closeCuPrice = cuQuotation.optDouble("closePrice");
                        closeAgPrice = agQuotation.optDouble("closePrice");
                        closeAuPrice = auQuotation.optDouble("closePrice");
                        cuProductId = cuQuotation.optInt("productId");
                        agProductId = agQuotation.optInt("productId");
                        auProductId = auQuotation.optInt("productId");

                    } else {
                        // Toasts must be shown on the UI thread; none once the screen is left.
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(jsonObject.optString("message"));
                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }



    //判断是那种品种
    private JSONObject quotationOfArea(String area) {
        JSONObject jsonObject = null;
        if (area.equals(quotationJson1.optString("area"))) {
            jsonObject = quotationJson1;
        } else if (area.equals(quotationJson2.optString("area"))) {
            jsonObject = quotationJson2;
        } else if (area.equals(quotationJson3.optString("area"))) {
            jsonObject = quotationJson3;
        } else {
            return jsonObject;
        }
        return jsonObject;
    }

    @OnClick({R.id.tv_filter, R.id.arrow_view})
    public void onAreaClick() {
        // A tap while the dropdown is already open does nothing, so it is never shown twice. It
        // drops down from mFilterLayout with no offset.
        if (!mFilterDialog.isShowing()) {
            mFilterDialog.showAsDropDown(mFilterLayout, 0, 0);
        }
    }

    @OnClick(R.id.price_order_by)
    public void onPriceClick() {
    }

    @OnClick(R.id.rose_order_by)
    public void onRoseClick() {
    }

    @OnClick(R.id.pay_num_order_by)
    public void onPayPriceClick() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first load through the refresh handler, the same path a pull takes.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public Area getArea() {
        FilterParamsBean selectedItem = mFilterDialog.getSelectedItem();
        // With no selection the list falls back to ALL.
        return selectedItem == null ? Area.ALL : Area.typeOf(selectedItem.getId());
    }

    @Override
    public String getPriceOrderBy() {
        // The presenter receives the header's current OrderBy as its enum name.
        return mPriceOrderByView.getOrderBy().name();
    }

    @Override
    public String getRoseOrderBy() {
        return mRoseOrderByView.getOrderBy().name();
    }

    @Override
    public String getPayPriceOrderBy() {
        return mPayPriceOrderByView.getOrderBy().name();
    }

    @Override
    public void onLoadDataFailed(String message) {
        // The refresh indicator is stopped first, so it does not keep spinning after the failure
        // is shown.
        mRefreshLayout.refreshComplete();
        AppUI.failed(getContext(), message);
    }

    private List<RankingInfo> rankingInfos;

    /**
     * Replaces the adapter's whole list and redraws every row. The list is also kept in
     * rankingInfos.
     */
    @Override
    public void onLoadDataSuccess(List<RankingInfo> rankingInfoList) {
        mRefreshLayout.refreshComplete();
        rankingInfos = rankingInfoList;
        mAdapter.setDataList(rankingInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadPercentFailed(String message) {

    }

    @Override
    public void onLoadPercentSuccess(PercentInfo percentInfo) {
        // Each metal gets a text pair: the first value of the pair goes to its red side and the
        // second to its green side.
        agPercentUp.setText(percentInfo.getBYXJ() + "%");
        agPercentDown.setText(percentInfo.getBYJSJ() + "%");
        auPercentUp.setText(percentInfo.getHJXJ() + "%");
        auPercentDown.setText(percentInfo.getHJJSJ() + "%");
        cuPercentUp.setText(percentInfo.getTXJ() + "%");
        cuPercentDown.setText(percentInfo.getTJSJ() + "%");

        // Width 0, height MATCH_PARENT and the percentage as weight make LinearLayout split the
        // row by share. For example, 60 and 40 give a 60/40 red/green split.
        agRed.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getBYXJ()));
        agGreen.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getBYJSJ()));
        auRed.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getHJXJ()));
        auGreen.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getHJJSJ()));
        cuRed.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getTXJ()));
        cuGreen.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentInfo.getTJSJ()));
    }

    @Override
    public void onOrderByChanged(OrderByTextView view, OrderByTextView.OrderBy value) {
        // Keeps only one active sort. Changing one header resets the other two to DEFAULT, then
        // the presenter reloads. For example, tapping the rose header clears price and pay-count,
        // so only the rose order is non-default when the presenter reads the three getters.
        if (view == mPriceOrderByView) {
            mRoseOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
            mPayPriceOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
        }
        if (view == mRoseOrderByView) {
            mPriceOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
            mPayPriceOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
        }
        if (view == mPayPriceOrderByView) {
            mRoseOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
            mPriceOrderByView.setOrderBy(OrderByTextView.OrderBy.DEFAULT);
        }
        mPresenter.refresh();
    }

    @Override
    public void onItemClick(View view, int position, RankingInfo item) {
        // Opens the trade screen for the tapped item, passing its estimate time and sale tips.
        AppRouter.routeToTrade(getContext(), item.getEstimateTime(), item, item.getSaleTips());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId. Binding here fills every @BindView
        // field before onViewCreated uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings taken in onCreateView.
        unbinder.unbind();
    }
    @OnClick(R.id.tv_share)
    public void onShareClicked(){
    }
    private void getShareUrl(){
        String url="https://service.example/app/yq/invi";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            String state = jsonObject.optString("code");
            if(!("SUCCESS").equals(state)){
                Toast.makeText(getContext(), "打开分享失败，请检查后重新尝试",Toast.LENGTH_LONG).show();
            }else{
                JSONObject data = jsonObject.optJSONObject("data");
                String shareUrl = data.optString("url");
                toShareUrl(shareUrl);
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), "网络异常，请检查后重试",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toShareUrl(String url) {
        AppRouter.routeToWeb(getContext(),url);
    }

    @OnClick(R.id.tv_guide)
    public void onGuideClicked(){
        // Opens the beginner guide screen.
        AppRouter.routeToNewhand(getContext());
    }

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        mQuotations = quotations;
        refresh();
    }
    private void refresh() {
        // Does nothing until getLastPrice has set all three close prices and the snapshot holds a
        // quotation for each of the three product ids. It then reads the current market price of
        // each.
        if (closeCuPrice != 0 && closeAgPrice != 0 && closeAuPrice != 0) {
            if (mQuotations.get(cuProductId) != null && mQuotations.get(agProductId) != null && mQuotations.get(auProductId) != null) {
                double auCurrentPrice = mQuotations.get(auProductId).getMarketPrice();
                double agCurrentPrice = mQuotations.get(agProductId).getMarketPrice();
                double cuCurrentPrice = mQuotations.get(cuProductId).getMarketPrice();
            }
        }

    }
    /**
     * Called from the getLastPrice thread. It returns the app's versionName, or "1.0.0" when the
     * package lookup fails.
     */
    private String getVersion(){
        String version="1.0.0";
        PackageInfo info = null;
        try {
            info = getContext().getPackageManager().getPackageInfo(ContextUtil.getPackageName(),(PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return version;

        }
        return info.versionName;
    }
}
