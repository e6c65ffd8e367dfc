/*
 * Renders a finished order record from the OrderInfo passed in its arguments. Views are bound by
 * the base fragment, and onBindView fills them once the fragment is attached and has an order. It
 * shows the product, its area flag and the order direction, the count, the amounts, fees, times
 * and any rise or decline limits. Live quotations are ignored here.
 */
package com.bramerel.order.detail;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bramerel.model.Area;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.module.AreaHelper;
import com.bramerel.module.GlideApp;
import com.bramerel.order.R;
import com.bramerel.widget.PriceTextView;
import com.blankj.utilcode.utils.TimeUtils;
import com.rae.swift.Rx;

public class RecordFragment extends OrderDetailFragment {
    /**
     * Argument key for the Serializable OrderInfo; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String ARG_ORDER_INFO = "param1";

    private OrderInfo mInfo;

    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.iv_flag)
    ImageView mIvFlag;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_income_total)
    PriceTextView mTvIncomeTotal;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;//买入金额
    @BindView(R.id.tv_order_unsubscribe_amount)
    TextView mTvOrderUnsubscribeAmount;//退订金额
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;//订单编号
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;//入价日
    @BindView(R.id.tv_order_unsubscribe_date)
    TextView mTvOrderUnsubscribeDate;//退订日
    @BindView(R.id.tv_order_fee)
    TextView mTvOrderFee;//手续费
    @BindView(R.id.tv_order_service)

    TextView mTvOrderService;//服务费
    @BindView(R.id.tv_order_income)
    PriceTextView mTvOrderIncome;//总收益
    @BindView(R.id.tv_rise)
    TextView mTvRise;
    @BindView(R.id.tv_decline)
    TextView mTvDecline;

    public RecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param info OrderInfo
     * @return A new instance of fragment RecordFragment.
     */

    public static RecordFragment newInstance(OrderInfo info) {
        // Use this factory rather than the bare constructor so the order travels in the arguments
        // bundle.
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInfo = (OrderInfo) getArguments().getSerializable(ARG_ORDER_INFO);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_record;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Skips binding when the fragment is detached or the arguments held no order, leaving the
        // views as they are.
        if (!isAdded() || mInfo == null)
            return;
        // The area string must match an Area constant name exactly, otherwise Enum.valueOf throws
        // IllegalArgumentException.
        mIvFlag.setImageResource(AreaHelper.getImageResource(Area.valueOf(mInfo.getArea())));
        GlideApp.with(this).load(mInfo.getProductpic()).placeholder(R.color.dividerColor).into(mIvProduct);
        mTvProductName.setText(mInfo.getName());
        // Buy direction 2 selects the current-price label; any other value selects the
        // settle-price label.
        mTvType.setText(mInfo.getBuydirection() == 2 ? R.string.current_price_order : R.string.settle_price_order);
        mTvCount.setText(String.format(getString(R.string.order_dtail_figure_count), mInfo.getCount()));
        mTvIncomeTotal.setPrice(mInfo.getPlamount());

        mTvOrderAmount.setText(Rx.formatPrice(mInfo.getBuyprice()));
        mTvOrderUnsubscribeAmount.setText(Rx.formatPrice(mInfo.getSellprice()));
        mTvOrderNum.setText(mInfo.getOrdernum());
        // Add and sell times are passed as millisecond timestamps.
        mTvOrderDate.setText(TimeUtils.millis2String(mInfo.getAddtime()));
        mTvOrderUnsubscribeDate.setText(TimeUtils.millis2String(mInfo.getSelltime()));
        mTvOrderFee.setText(Rx.formatPrice(mInfo.getBuyMoney()));
        mTvOrderService.setText(Rx.formatPrice(mInfo.getFee()));
        mTvOrderIncome.setPrice(mInfo.getActualAmount());
        // A zero limit shows a fixed text; otherwise the fraction is scaled to percent and
        // appended as text, so 0.5 becomes "50.0%" because %s prints the double's own form.
        mTvRise.setText(mInfo.getToplimit() == 0d ? "无" :String.format("%s%%", mInfo.getToplimit() * 100));
        mTvDecline.setText(mInfo.getBottomlimit() == 0d ? "无" :String.format("%s%%", mInfo.getBottomlimit() * 100));
    }

    /**
     * Record orders do not change with quotes, so incoming quotation maps are dropped.
     */
    @Override
    public void refresh(SparseArray<QuotationInfo> quotations) {
        // nothing
    }
}
