package com.bramerel.ebec.home.newIndex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.ebec.home.R;
import com.bramerel.model.ProductInfo;
import com.bramerel.module.OnItemSelectListener;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;

import java.util.List;

/**
 * The products of the selected group on the home page. Tapping one makes it the product that buy,
 * sell and the price alert act on (getClickPostion) and tells the listener.
 */
public class ProductAdapter extends BasicRecyclerViewAdapter<ProductInfo, SimpleViewHolder> {

    private final OnItemSelectListener<ProductInfo> mListener;
    private int mClickPosition;

    public ProductAdapter(OnItemSelectListener<ProductInfo> listener) {
        mListener = listener;
    }

    /**
     * Shows the products of a group; the first one is chosen.
     */
    public void setData(List<ProductInfo> products) {
        setDataList(products);
        mClickPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Index of the chosen product.
     */
    public int getClickPostion() {
        return mClickPosition;
    }

    @Override
    protected SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SimpleViewHolder(inflater(R.layout.item_home_product, parent));
    }

    @Override
    protected void onBindViewHolder(SimpleViewHolder holder, int position, ProductInfo item) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_product_price)).setText(Rx.formatPrice(item.getPrice()) + "元");
        Glide.with(view.getContext()).load(item.getProductPic()).into((ImageView) view.findViewById(R.id.iv_product_pic));
        view.setSelected(position == mClickPosition);
    }

    @Override
    protected void onItemClick(View view, int position, ProductInfo item) {
        mClickPosition = position;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemSelectListener(view, item, position);
        }
    }
}
