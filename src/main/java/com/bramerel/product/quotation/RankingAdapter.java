/*
 * Binds ranking rows: each RankingInfo fills one inflated row, and the sign of its scope picks the
 * badge background, the price colour and a leading plus sign. The Context given to the constructor
 * is used only to load the product picture with Glide.
 */
package com.bramerel.product.quotation;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.model.RankingInfo;
import com.bramerel.product.R;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RankingAdapter extends BasicRecyclerViewAdapter<RankingInfo, RankingViewHolder> {


    private Context context;

    /**
     * The context may be null; then rows are bound without loading a picture.
     */
    public RankingAdapter(Context context) {
        this.context = context;    }

    @Override
    protected RankingViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new RankingViewHolder(inflater(R.layout.item_ranking_quotation, parent));
    }

    @Override
    protected void onBindViewHolder(RankingViewHolder holder, int position, RankingInfo info) {
        holder.getTitleView().setText(info.getName());
        int roseBgId;
        int textColorResource;
        // Only a positive scope gets an explicit plus. A negative value already prints its own
        // minus from BigDecimal, and zero gets no sign.
        String sign="";
        if (info.getScope() > 0) {
            roseBgId = R.drawable.btn_trade_up;
            textColorResource = R.color.buyColor;
            sign="+";
        } else if (info.getScope() < 0) {
            roseBgId = R.drawable.btn_trade_down;
            textColorResource = R.color.sellColor;
        } else {
            roseBgId = R.drawable.btn_trade_neutral;
            textColorResource = R.color.textPrimary;
        }
        holder.getTvPayPrice().setText(info.getPrice()+"");
        holder.getLlRose().setBackgroundResource(roseBgId);
        holder.getPriceView().setText(Rx.formatPrice(info.getLastPrice()));
        // The colour is resolved through the application context from Utils, not through the
        // adapter's own context.
        holder.getPriceView().setTextColor(ResourcesCompat.getColor(Utils.getContext().getResources(), textColorResource, null));
        // Example: a scopePercent of 0.01234 moves two places to 1.234 and is cut toward zero to
        // 1.23, giving "+1.23%" when scope is positive. A value of -0.01234 gives "-1.23%".
        holder.getRoseView().setText(String.format("%s%s%%", sign, BigDecimal.valueOf(info.getScopePercent()).movePointRight(2).setScale(2, RoundingMode.DOWN)));
        // Change against the close price, rounded half up to two places. For example, 10.125 minus
        // 10 is 0.125, shown as 0.13.
        holder.getTvRose().setText(BigDecimal.valueOf(info.getLastPrice()).subtract(BigDecimal.valueOf(info.getClose())).setScale(2, RoundingMode.HALF_UP)+"");

        holder.getTimeView().setText(info.getSaleTips());
        if (context != null) {
            Glide.with(context).load(info.getProductPic()).into(holder.getAreaFlagView());
        }
    }



}
