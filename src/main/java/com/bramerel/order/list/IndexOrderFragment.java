/*
 * Lists the user's orders in two tabs, held and closed, using one adapter; the mRecord flag
 * decides which list is loaded and how rows are bound. loadData fetches the shown tab's list and
 * the closed total. It runs on resume, on pull-to-refresh, on a tab switch and on every trade
 * push. Replies for a tab that is no longer shown are dropped. Quotation pushes update each held
 * order's last price in place, together with the summed held profit. The QuotationManager
 * registration made in onViewCreated is undone in onDestroyView, along with the requests tagged
 * mTag.
 */
package com.bramerel.order.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.quotation.event.ITradeEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.order.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.PriceTextView;
import com.rae.swift.Rx;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单中心 (the home screen's order tab): the orders held, with their profit at the live price and
 * a button to unsubscribe (close) each, and the closed orders with their total. A row opens the
 * order's detail. Trade pushes (an order opened or closed) reload the list.
 */
public class IndexOrderFragment extends BasicFragment implements IQuotationEvent, ITradeEvent {

    public static IndexOrderFragment newInstance() {
        return new IndexOrderFragment();
    }

    @BindView(R.id.tv_hold_profit)
    PriceTextView mHoldProfitView;
    @BindView(R.id.tv_closed_profit)
    PriceTextView mClosedProfitView;
    @BindView(R.id.tv_tab_hold)
    TextView mHoldTab;
    @BindView(R.id.tv_tab_record)
    TextView mRecordTab;
    @BindView(R.id.ptr_order)
    CommonRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_empty)
    TextView mEmptyView;

    /**
     * One adapter serves both tabs. Its rows read mRecord at bind time, so a tab switch has to
     * clear and rebind them.
     */
    private final OrderAdapter mAdapter = new OrderAdapter();
    /**
     * True while the closed orders are shown.
     */
    private boolean mRecord;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_index_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The detail route is chosen by the tab that is shown at the moment of the click.
        mAdapter.setOnItemClickListener(new BasicRecyclerViewAdapter.OnItemClickListener<OrderInfo>() {
            @Override
            public void onItemClick(View view, int position, OrderInfo item) {
                if (mRecord) {
                    AppRouter.routeToOrderDetailByRecord(getContext(), item);
                } else {
                    AppRouter.routeToOrderDetail(getContext(), item);
                }
            }
        });
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-to-refresh starts only when the list is at its top, that is, when it
                // cannot scroll any further up.
                return !mRecyclerView.canScrollVertically(-1);
            }
        });
        // The held tab is marked as selected to match mRecord, which starts as false.
        mHoldTab.setSelected(true);

        // Subscribes to "REAL_MARKET" quotations and to the order open and close trade actions.
        // These pushes arrive at the onEvent methods below.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        filter.addAction("WS_RSP_TYPE_OPEN");
        filter.addAction("WS_RSP_TYPE_CLOSE");
        QuotationManager.getInstance().register(this, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both the list and the closed total each time the fragment resumes.
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away and disposes of the requests tagged mTag.
        // onLoadOrders still returns early when mRefreshLayout is null.
        QuotationManager.getInstance().unregister(this);
        RxObservable.dispose(mTag);
        super.onDestroyView();
    }

    @OnClick(R.id.tv_tab_hold)
    public void onHoldClick() {
        switchTab(false);
    }

    @OnClick(R.id.tv_tab_record)
    public void onRecordClick() {
        switchTab(true);
    }

    private void switchTab(boolean record) {
        mRecord = record;
        mHoldTab.setSelected(!record);
        mRecordTab.setSelected(record);
        // Clears the old tab's rows at once, so that orders of one kind are never shown bound as
        // the other kind while the new list loads.
        mAdapter.setDataList(null);
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Loads the list of the tab shown, and the closed orders' total.
     */
    private void loadData() {
        // The tab is captured when the request is made. For example, if the held list is requested
        // and the user then taps the closed tab, the held reply is ignored in onLoadOrders.
        final boolean record = mRecord;
        // Only page 1 of the closed orders is requested.
        RxObservable.create(record ? ApiFactory.getInstance().getOrderApi().getClosedOrderList(1)
                : ApiFactory.getInstance().getOrderApi().getOrderList(), mTag)
                .subscribe(new ApiDefaultObserver<List<OrderInfo>>() {
                    @Override
                    protected void onError(String message) {
                        // On failure the list is cleared with null and the error message becomes
                        // the empty text.
                        onLoadOrders(record, null, message);
                    }

                    @Override
                    protected void accept(List<OrderInfo> orders) {
                        onLoadOrders(record, orders, getString(record ? R.string.order_record_empty : R.string.order_hold_empty));
                    }
                });
        // The closed total is fetched on every load, whichever tab is shown. An error leaves the
        // previous value on screen.
        RxObservable.create(ApiFactory.getInstance().getOrderApi().getClosedOrderSum(), mTag)
                .subscribe(new ApiDefaultObserver<OrderInfo>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(OrderInfo sum) {
                        mClosedProfitView.setPrice(sum.getPlamount());
                    }
                });
    }

    private void onLoadOrders(boolean record, List<OrderInfo> orders, String emptyText) {
        if (mRefreshLayout == null || record != mRecord) {
            return;
        }
        // This also ends the refresh indicator when the load was not started by a pull.
        mRefreshLayout.refreshComplete();
        mAdapter.setDataList(orders);
        mAdapter.notifyDataSetChanged();
        mEmptyView.setText(emptyText);
        // The empty text appears only when no orders are listed.
        mEmptyView.setVisibility(Rx.isEmpty(orders) ? View.VISIBLE : View.GONE);
        updateHoldProfit();
    }

    /**
     * The profit of all orders held, at their latest prices.
     */
    private void updateHoldProfit() {
        // On the closed tab the held-profit header keeps its last value.
        if (mRecord) {
            return;
        }
        double profit = 0;
        // Sums getPrifitDifferent over all rows. For example, rows of 12.0 and -4.5 give 7.5, and
        // an empty list gives 0.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            profit += mAdapter.getDataItem(i).getPrifitDifferent();
        }
        mHoldProfitView.setPrice(profit);
    }

    private void onUnsubscribeClick(final OrderInfo order) {
        new DialogBuilder(getContext())
                .setMessage(R.string.dialog_title_unsubscribe)
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        unsubscribe(order);
                    }
                })
                .negativeButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The request only places the close; the closed order comes back as a WS_RSP_TYPE_CLOSE push,
     * which reloads the list.
     */
    private void unsubscribe(OrderInfo order) {
        // The loading dialog stays up until the request fails or until a trade push reaches
        // onEvent(TradeWebSocketInfo).
        AppUI.loading(getContext());
        RxObservable.create(ApiFactory.getInstance().getTradeApi().cancel(order.getOrderid(), order.getArea()), mTag)
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        AppUI.dismiss();
                        AppUI.failed(getContext(), message);
                    }

                    // Success does nothing here: the list reloads and the loading dialog closes
                    // when the close push arrives.
                    @Override
                    protected void accept(Empty empty) {
                    }
                });
    }

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        // Live prices matter only for held orders; closed rows show their sell price instead.
        if (mRecord || mAdapter.getItemCount() == 0) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            OrderInfo order = mAdapter.getDataItem(i);
            // The product id string is parsed to an int to key the SparseArray. An order whose
            // product is missing from this push keeps its previous last price.
            QuotationInfo quotation = quotations.get(Rx.parseInt(order.getProductid()));
            if (quotation != null) {
                order.setLast(quotation.getMarketPrice());
            }
        }
        // The whole list is rebound on each push, so every row's profit reflects the new prices.
        mAdapter.notifyDataSetChanged();
        updateHoldProfit();
    }

    @Override
    @Subscribe
    public void onEvent(TradeWebSocketInfo info) {
        // Any trade push dismisses the loading dialog opened by unsubscribe and reloads the data.
        AppUI.dismiss();
        loadData();
    }

    /**
     * ButterKnife binds the row's views in the constructor.
     */
    class OrderViewHolder extends SimpleViewHolder {
        @BindView(R.id.tv_product_name)
        TextView mNameView;
        @BindView(R.id.tv_order_type)
        TextView mTypeView;
        @BindView(R.id.tv_order_count)
        TextView mCountView;
        @BindView(R.id.tv_order_price)
        TextView mBuyPriceView;
        @BindView(R.id.tv_latest_price_value)
        TextView mLastView;
        @BindView(R.id.tv_income_total)
        PriceTextView mProfitView;
        @BindView(R.id.btn_unsubscribe)
        TextView mUnsubscribeView;

        OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class OrderAdapter extends BasicRecyclerViewAdapter<OrderInfo, OrderViewHolder> {

        @Override
        protected OrderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new OrderViewHolder(inflater(R.layout.item_index_order, parent));
        }

        @Override
        protected void onBindViewHolder(OrderViewHolder holder, int position, final OrderInfo order) {
            holder.mNameView.setText(order.getName());
            // A buydirection of 2 gets the current-price label; any other value gets the
            // settle-price label.
            holder.mTypeView.setText(order.getBuydirection() == 2 ? R.string.current_price_order : R.string.settle_price_order);
            holder.mCountView.setText(getString(R.string.order_dtail_figure_count, order.getCount()));
            holder.mBuyPriceView.setText(Rx.formatPrice(order.getBuyprice()));
            // A closed row shows its sell price and realised amount with no button. A held row
            // shows its last price, its profit and percent, and the unsubscribe button.
            if (mRecord) {
                holder.mLastView.setText(Rx.formatPrice(order.getSellprice()));
                holder.mProfitView.setPrice(order.getPlamount());
                holder.mUnsubscribeView.setVisibility(View.GONE);
            } else {
                holder.mLastView.setText(Rx.formatPrice(order.getLast()));
                holder.mProfitView.setPriceWithPrecent(order.getPrifitDifferent(), order.getPrecent());
                holder.mUnsubscribeView.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind because holders are recycled, so a click
                // always acts on the order currently bound to that row.
                holder.mUnsubscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUnsubscribeClick(order);
                    }
                });
            }
        }
    }
}
