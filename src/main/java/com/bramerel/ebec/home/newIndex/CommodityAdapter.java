/*
 * Shows quotation groups with their last price and their percent change from close, and keeps the
 * index of one highlighted row. setQuotations replaces the list and resets the highlight to the
 * first row. A tap moves the highlight and reports the item and index to the listener. update
 * patches the last price of rows that match a pushed quotation by product id.
 */
package com.bramerel.ebec.home.newIndex;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.listener.OnSelectListener;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationProductInfo;
import com.rae.swift.Rx;

import java.util.List;

/**
 * The row of quotation groups on the home page: each group's name, last price and change from its
 * close. Tapping a group selects it and reports its index to the listener.
 */
public class CommodityAdapter extends BasicRecyclerViewAdapter<QuotationProductInfo, SimpleViewHolder> {

    private OnSelectListener<ProductInfo> mOnSelectListener;
    /**
     * Index of the highlighted row. setQuotations sets it to 0 even when the new list is empty.
     */
    private int mSelectedPosition;

    public void setOnItemSelectListener(OnSelectListener<ProductInfo> listener) {
        mOnSelectListener = listener;
    }

    /**
     * Shows a new list of groups; the first one is selected.
     */
    public void setQuotations(List<QuotationProductInfo> quotations) {
        setDataList(quotations);
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Redraws the group with the same product id as info, taking its last price.
     */
    public void update(QuotationProductInfo info) {
        // Every row with a matching id is updated, not only the first. Rows with a null product id
        // are skipped, and a null id in info matches none.
        for (int i = 0; i < getItemCount(); i++) {
            QuotationProductInfo item = getDataItem(i);
            if (item.getProductId() != null && item.getProductId().equals(info.getProductId())) {
                item.setLastPrice(info.getLastPrice());
                notifyItemChanged(i);
            }
        }
    }

    @Override
    protected SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SimpleViewHolder(inflater(R.layout.item_home_commodity, parent));
    }

    @Override
    protected void onBindViewHolder(SimpleViewHolder holder, int position, QuotationProductInfo item) {
        View view = holder.itemView;
        TextView name = (TextView) view.findViewById(R.id.tv_commodity_name);
        TextView price = (TextView) view.findViewById(R.id.tv_commodity_price);
        TextView percent = (TextView) view.findViewById(R.id.tv_commodity_percent);
        name.setText(item.getQuoteName());
        price.setText(Rx.formatPrice(item.getLastPrice()));
        // A zero close gives a change of 0 instead of a division by zero. With close 100 and last
        // price 102.5 the change is 2.5, shown as "+2.50%"; a change of -1.2 shows as "-1.20%",
        // its sign coming from the number itself.
        double change = item.getClose() == 0 ? 0 : (item.getLastPrice() - item.getClose()) / item.getClose() * 100;
        percent.setText(String.format("%s%.2f%%", change > 0 ? "+" : "", change));
        // A change of exactly zero takes the rise colour.
        int color = ContextCompat.getColor(view.getContext(), change >= 0 ? R.color.widget_price_rise : R.color.widget_price_fall);
        price.setTextColor(color);
        percent.setTextColor(color);
        view.setSelected(position == mSelectedPosition);
    }

    @Override
    protected void onItemClick(View view, int position, QuotationProductInfo item) {
        mSelectedPosition = position;
        // The whole list is refreshed so the previously highlighted row is redrawn without its
        // highlight.
        notifyDataSetChanged();
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelectListener(item, position);
        }
    }
}
