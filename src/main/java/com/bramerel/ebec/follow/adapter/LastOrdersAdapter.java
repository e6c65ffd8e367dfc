/*
 * Shows a JSONArray of order records as RecyclerView rows, one JSONObject per position.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the twelve child views once;
 * onBindViewHolder then fills them from the record's string fields. Records whose isAuto is "3"
 * show dashes for profit, closing price and closing time. Other records show those values, an icon
 * chosen by isAuto and a profit colour chosen by the sign of plamount.
 */
package com.bramerel.ebec.follow.adapter;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.blankj.utilcode.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastOrdersAdapter extends RecyclerView.Adapter<LastOrdersAdapter.ViewHolder> {

    /**
     * The constructor keeps this reference rather than a copy. getItemCount and every bind read it
     * live, so a caller that changes the array must notify the adapter.
     */
    private JSONArray datas;

    public LastOrdersAdapter(JSONArray datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's layout attributes from the XML are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_orders, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LastOrdersAdapter.ViewHolder viewHolder, int position) {
        // Fields are read with optString, which gives an empty string for a missing key, so an
        // absent text field shows only its label.
        JSONObject json = datas.optJSONObject(position);
        // isAuto "3" takes the placeholder branch. The closing values are not touched, and
        // plamount is never parsed for these rows.
        if ("3".equals(json.optString("isAuto"))) {
            viewHolder.ivHandOrAuto.setImageResource(R.drawable.img_instore);
            viewHolder.tvProfitContent.setText("---");
            viewHolder.tvSellPrice.setText("平仓价  ---");
            viewHolder.tvSellTime.setText("平仓时间  ---");
        }else {

            // Outside "3", only "0" selects img_auto. Any other value, including a missing field,
            // selects img_hand.
            if ("0".equals(json.optString("isAuto"))){
                viewHolder.ivHandOrAuto.setImageResource(R.drawable.img_auto);
            }else {
                viewHolder.ivHandOrAuto.setImageResource(R.drawable.img_hand);
            }
            // A non-negative amount gets a leading plus, and a negative one already carries its
            // minus. For example, "12.5" shows "+12.5元", "-3" shows "-3元" and "0" shows "+0元". The
            // raw string is shown rather than the parsed double, so the server's formatting is
            // kept.
            viewHolder.tvProfitContent.setText(Double.parseDouble(json.optString("plamount"))>=0?"+"+json.optString("plamount")+"元":json.optString("plamount")+"元");
            // This uses the same sign test as the text: zero and gains get buyColor, and losses
            // get sellColor. The colour is resolved through the context from Utils, not the row's
            // own context.
            viewHolder.tvProfitContent.setTextColor(Double.parseDouble(json.optString("plamount"))>=0?ResourcesCompat.getColor(Utils.getContext().getResources(),R.color.buyColor,null):
                    ResourcesCompat.getColor(Utils.getContext().getResources(),R.color.sellColor,null));
            viewHolder.tvSellPrice.setText("平仓价  " + json.optString("sellprice"));
            viewHolder.tvSellTime.setText("平仓时间  " + json.optString("selltime"));
        }
        viewHolder.tvTradeItem.setText(json.optString("productName"));
        // buydirection "1" shows icon_down. Every other value, including a missing one, shows
        // icon_up.
        viewHolder.ivUpOrDown.setImageResource("1".equals(json.optString("buydirection")) ? R.mipmap.icon_down : R.mipmap.icon_up);

        viewHolder.tvBuyPrice.setText("建仓价  " + json.optString("buyprice"));
        viewHolder.tvBuyTime.setText("建仓时间  " + json.optString("addtime"));
        viewHolder.tvFee.setText("手续费  " + json.optString("fee"));
        viewHolder.tvTicket.setText("优惠券  " + json.optString("isJuan"));
        // Limits are shown as stored with a percent sign added, so toplimit "20" reads "止盈  20%".
        viewHolder.tvTopLimit.setText("止盈  " + json.optString("toplimit") + "%");
        viewHolder.tvBottomLimit.setText("止损  " + json.optString("bottomlimit") + "%");
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array shows no rows.
        return datas.length();
    }

    /**
     * The views are looked up once per holder, so binding does not search the view tree for each
     * row. As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTradeItem;
        private final ImageView ivUpOrDown;
        private final TextView tvProfitContent;
        private final ImageView ivHandOrAuto;
        private final TextView tvBuyPrice;
        private final TextView tvSellPrice;
        private final TextView tvTopLimit;
        private final TextView tvBottomLimit;
        private final TextView tvBuyTime;
        private final TextView tvSellTime;
        private final TextView tvFee;
        private final TextView tvTicket;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTradeItem = (TextView) itemView.findViewById(R.id.tv_trade_item);
            ivUpOrDown = (ImageView) itemView.findViewById(R.id.iv_up_or_down);
            ivHandOrAuto = (ImageView) itemView.findViewById(R.id.iv_hand_or_auto);
            tvProfitContent = (TextView) itemView.findViewById(R.id.tv_profit_content);
            tvBuyPrice = (TextView) itemView.findViewById(R.id.tv_buy_price);
            tvSellPrice = (TextView) itemView.findViewById(R.id.tv_sell_price);
            tvFee = (TextView) itemView.findViewById(R.id.tv_fee);
            tvBottomLimit = (TextView) itemView.findViewById(R.id.tv_bottom_limit);
            tvBuyTime = (TextView) itemView.findViewById(R.id.tv_buy_time);
            tvSellTime = (TextView) itemView.findViewById(R.id.tv_sell_time);
            tvTicket = (TextView) itemView.findViewById(R.id.tv_ticket);
            tvTopLimit = (TextView) itemView.findViewById(R.id.tv_top_limit);
        }
    }
}
