/*
 * Flattens a list of shipments into one scrolling list: a header row for each shipment, followed
 * by one row for each of its products. mRows maps each adapter position to a shipment index and a
 * product index, derived from the shared list. After the list changes, updateInfoPosition must run
 * before the adapter is notified; otherwise positions point at stale or missing entries. Header
 * taps and product taps go to OnAdapterListener with the matching shipment and product.
 */
package com.bramerel.ebec.home.shipment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.holder.JewelryHeaderViewHolder;
import com.bramerel.ebec.home.index.holder.ShipmentProductViewHolder;
import com.bramerel.model.Area;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.module.AreaHelper;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipments of one area: a header row per shipment followed by a row per product in it. The
 * list is shared with the fragment; after it changes, updateInfoPosition rebuilds the rows.
 */
public class ShipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SHIPMENT = 0;
    private static final int VIEW_TYPE_PRODUCT = 1;

    public interface OnAdapterListener {
        void onShipmentInfoClickListener(ShipmentInfo info);

        void onProductInfoClickListener(ShipmentInfo shipmentInfo, ProductInfo productInfo);
    }

    /**
     * Held by reference as passed in, so changes made by the owner show here only after
     * updateInfoPosition.
     */
    private final List<ShipmentInfo> mDataList;
    private final OnAdapterListener mListener;
    /**
     * Each row: {shipment index, product index or -1 for the shipment's header}.
     */
    private final List<int[]> mRows = new ArrayList<>();

    public ShipmentAdapter(List<ShipmentInfo> dataList, OnAdapterListener listener) {
        mDataList = dataList;
        mListener = listener;
        // Rows are built at once so getItemCount is valid before the first bind.
        updateInfoPosition();
    }

    /**
     * Works out which shipment and product each row shows, from the current list.
     */
    public void updateInfoPosition() {
        // Cleared first so a rebuild does not append duplicates. Two shipments, the first with 2
        // products and the second with a null product list, give {0,-1},{0,0},{0,1},{1,-1}: 4
        // rows.
        mRows.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            mRows.add(new int[]{i, -1});
            List<ProductInfo> products = mDataList.get(i).getProducts();
            // A null product list yields only the shipment's header row.
            for (int j = 0; products != null && j < products.size(); j++) {
                mRows.add(new int[]{i, j});
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A product index of -1 marks a header row.
        return mRows.get(position)[1] < 0 ? VIEW_TYPE_SHIPMENT : VIEW_TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_SHIPMENT) {
            return new JewelryHeaderViewHolder(inflater.inflate(R.layout.item_jewelry_header, parent, false));
        }
        return new ShipmentProductViewHolder(inflater.inflate(R.layout.item_shipment_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = mRows.get(position);
        // row[0] indexes the list directly, so rows built before the list shrank can go out of
        // range.
        final ShipmentInfo shipmentInfo = mDataList.get(row[0]);
        if (row[1] < 0) {
            JewelryHeaderViewHolder header = (JewelryHeaderViewHolder) holder;
            header.tvName.setText(shipmentInfo.getName());
            header.tvName.setCompoundDrawablesWithIntrinsicBounds(AreaHelper.getImageResource(Area.typeOf(shipmentInfo.getArea())), 0, 0, 0);
            header.tvTime.setText(shipmentInfo.getSaleTips());
            // The click listener is set again on every bind, because recycled holders carry the
            // previous row's listener. Clicks call mListener without a null check, so a listener
            // is expected.
            header.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onShipmentInfoClickListener(shipmentInfo);
                }
            });
            // Returning here keeps header rows out of the product binding below.
            return;
        }
        final ProductInfo productInfo = shipmentInfo.getProducts().get(row[1]);
        ShipmentProductViewHolder productHolder = (ShipmentProductViewHolder) holder;
        productHolder.getTitleView().setText(productInfo.getName());
        // A last price of zero or less shows placeholder text after the currency sign instead of a
        // number.
        productHolder.getPriceView().setText(String.format("¥%s", productInfo.getLastPrice() <= 0 ? "暂无" : Rx.formatPrice(productInfo.getLastPrice())));
        productHolder.getOrderPrice().setText(Rx.formatPrice(productInfo.getPrice()) + "元订购");
        productHolder.getNumberView().setText(productInfo.getRepertoryStatus());
        Glide.with(holder.itemView.getContext()).load(productInfo.getProductPic()).into(productHolder.getProductImageView());
        // One listener is shared by the button and the whole row, so both report the same shipment
        // and product pair.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onProductInfoClickListener(shipmentInfo, productInfo);
            }
        };
        productHolder.getBtn().setOnClickListener(onClick);
        productHolder.itemView.setOnClickListener(onClick);
    }
}
