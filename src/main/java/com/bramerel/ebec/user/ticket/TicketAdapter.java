/*
 * Flattens the two coupon lists into one row sequence: position 0 is the first header, positions
 * 1..n hold the n usable coupons, n+1 is the second header, and the rest are the used or expired
 * coupons. getItemCount, getItemViewType and onBindViewHolder all work out section and index from
 * mValid.size(), so both lists must stay unchanged between a count and the binds after it. The
 * adapter never notifies itself, so after setInfos a caller must notify the RecyclerView before
 * the new lists show.
 */
package com.bramerel.ebec.user.ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.ebec.user.R;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.module.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons in two sections, each under a header with its count: the usable ones, then the used
 * or expired ones. A usable coupon's "去使用" opens the trade page of the top product of the
 * ranking (setRankInfos), or the home page while no ranking has come.
 */
public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * There are two view types, header rows and coupon rows, and getItemViewType picks one from
     * the position alone.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COUPON = 1;

    private final Context mContext;
    /**
     * This is never null: it starts empty and setInfos swaps null for an empty list, so the size
     * arithmetic below cannot fail.
     */
    private List<CouponInfo> mValid = new ArrayList<>();
    private List<CouponInfo> mInvalid = new ArrayList<>();
    /**
     * This may stay null, and then the use button routes to the main page.
     */
    private List<RankingInfo> mRankInfos;

    public TicketAdapter(Context context) {
        mContext = context;
    }

    public void setInfos(List<CouponInfo> valid, List<CouponInfo> invalid) {
        mValid = valid == null ? new ArrayList<CouponInfo>() : valid;
        mInvalid = invalid == null ? new ArrayList<CouponInfo>() : invalid;
    }

    public void setRankInfos(List<RankingInfo> rankInfos) {
        mRankInfos = rankInfos;
    }

    @Override
    public int getItemCount() {
        // Both headers are always counted, even for empty sections: 3 usable and 2 used coupons
        // give 7 rows, and no coupons give 2.
        return mValid.size() + mInvalid.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 usable coupons the headers sit at positions 0 and 4.
        return position == 0 || position == mValid.size() + 1 ? TYPE_HEADER : TYPE_COUPON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_ticket_header, parent, false));
        }
        return new CouponHolder(inflater.inflate(R.layout.item_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            TextView header = ((HeaderHolder) holder).header;
            if (position == 0) {
                header.setText("可用优惠券（" + mValid.size() + "）");
            } else {
                header.setText("已使用/已过期（" + mInvalid.size() + "）");
            }
            return;
        }
        // With 3 usable coupons, positions 1 to 3 map to mValid indexes 0 to 2, and positions 5
        // and 6 map to mInvalid indexes 0 and 1 (5 - 3 - 2 = 0).
        boolean valid = position <= mValid.size();
        CouponInfo info = valid ? mValid.get(position - 1) : mInvalid.get(position - mValid.size() - 2);
        CouponHolder coupon = (CouponHolder) holder;
        coupon.faceValue.setText(String.valueOf(info.getFaceValue()));
        coupon.name.setText("交易体验券 · 可抵" + info.getFaceValue() + "手");
        coupon.state.setText(valid ? "可用" : "已使用或已过期");
        coupon.use.setVisibility(valid ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind and replaces any listener left on a recycled holder.
        // It reads mRankInfos when tapped, not when bound, so a ranking set after binding still
        // applies.
        coupon.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRankInfos == null || mRankInfos.isEmpty()) {
                    AppRouter.routeToMain(mContext);
                } else {
                    RankingInfo top = mRankInfos.get(0);
                    AppRouter.routeToTrade(mContext, top.getEstimateTime(), top, top.getSaleTips());
                }
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView faceValue;
        final TextView name;
        final TextView state;
        final TextView use;

        CouponHolder(View itemView) {
            super(itemView);
            faceValue = (TextView) itemView.findViewById(R.id.tv_face_value);
            name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            state = (TextView) itemView.findViewById(R.id.tv_coupon_state);
            use = (TextView) itemView.findViewById(R.id.btn_use);
        }
    }
}
