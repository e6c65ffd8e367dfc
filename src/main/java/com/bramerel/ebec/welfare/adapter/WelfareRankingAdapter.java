/*
 * Renders a ranked list of closed trades: medal images for the top three places, a summary line
 * per row, and a detail panel that the arrow opens and closes. The per-position open or closed
 * flags live in an int array sized to the list when the adapter is built. Each bind writes the
 * position into the arrow's and the row's tags; the arrow handler uses that tag to flip the flag,
 * and a row tap passes it to the listener given to setOnItemListener.
 */
package com.bramerel.ebec.welfare.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.bramerel.model.WelfareRankInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WelfareRankingAdapter extends RecyclerView.Adapter<WelfareRankingAdapter.ViewHolder>
        implements View.OnClickListener {

    private List<WelfareRankInfo> rankInfos;
    /**
     * One flag per item, 0 collapsed and 1 expanded, sized once in the constructor to the list's
     * size at that moment.
     */
    private int[] detailVisiable;

    public WelfareRankingAdapter(List<WelfareRankInfo> rankInfos) {
        this.rankInfos = rankInfos;
        detailVisiable = new int[rankInfos.size()];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_welfare_ranking, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Installed after the holder's constructor has already set the adapter as this arrow's
        // listener, so it replaces that one: arrow taps toggle the panel and are not forwarded to
        // the item listener.
        viewHolder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the bound position, so for example a tap on a collapsed row 5 finds
                // slot 5 at 0, shows the panel, flips the arrow up and stores 1; a second tap
                // restores 0.
                if(detailVisiable[(Integer) view.getTag()] == 0) {
                    viewHolder.llDetail.setVisibility(View.VISIBLE);
                    viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_up);
                    detailVisiable[(Integer) view.getTag()] = 1;
                } else {
                    viewHolder.llDetail.setVisibility(View.GONE);
                    viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_down);
                    detailVisiable[(Integer) view.getTag()] = 0;
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        WelfareRankInfo rankInfo = rankInfos.get(position);
        // Positions 0, 1 and 2 get the rank1 to rank3 images and hide the text; every later
        // position hides the image and shows getRanknum as text.
        if(position == 0){
            viewHolder.ivRank.setImageResource(R.drawable.rank1);
            viewHolder.ivRank.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setVisibility(View.GONE);
        }else if (position == 1){
            viewHolder.ivRank.setImageResource(R.drawable.rank2);
            viewHolder.ivRank.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setVisibility(View.GONE);
        }else if (position == 2){
            viewHolder.ivRank.setImageResource(R.drawable.rank3);
            viewHolder.ivRank.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setVisibility(View.GONE);
        }else {
            viewHolder.tvRank.setText(rankInfo.getRanknum());
            viewHolder.ivRank.setVisibility(View.GONE);
            viewHolder.tvRank.setVisibility(View.VISIBLE);
        }
        viewHolder.tvUserPhone.setText(rankInfo.getUserName());
        // The plus sign is prefixed to whatever string getPlamount returns, so a negative amount
        // would show both signs.
        viewHolder.tvProfitTitle.setText("+" + rankInfo.getPlamount());

        viewHolder.tvTradeItem.setText(rankInfo.getName());
        viewHolder.tvBuyPrice.setText("建仓价  " + rankInfo.getBuyprice());
        viewHolder.tvSellPrice.setText("平仓价  " + rankInfo.getSellprice());
        viewHolder.tvBuyTime.setText("建仓时间  " + ms2Date(rankInfo.getBuytime()));
        viewHolder.tvSellTime.setText("平仓时间  " + ms2Date(rankInfo.getSelltime()));

        viewHolder.tvTopLimit.setText("止盈  " + rankInfo.getToplimit() + "%");
        viewHolder.tvBottomLimit.setText("止损  " + rankInfo.getBottomlimit() + "%");
        viewHolder.tvFee.setText("手续费  " + rankInfo.getFee());

        // A buy type of "1" picks the down icon and any other value, null included, picks the up
        // icon; the voucher and auto checks below likewise match one exact string and treat
        // everything else as the other case.
        viewHolder.ivUpOrDown.setImageResource("1".equals(rankInfo.getBuytype()) ? R.drawable.ic_down : R.drawable.ic_up);
        viewHolder.tvTicket.setText("代金券  " + ("0".equals(rankInfo.getIsJuan()) ? "未用" : "使用"));
        viewHolder.ivHandOrAuto.setImageResource("true".equals(rankInfo.getIsAuto()) ? R.drawable.icon_auto : R.drawable.icon_hand);

        viewHolder.tvWinRate.setText(rankInfo.getRate() + "%");
        viewHolder.tvProfitContent.setText("+" + rankInfo.getPlamount() + "元");

        // Both tags must be set on every bind because holders are reused, and the click handlers
        // read the position from them rather than from the holder.
        viewHolder.ivArrow.setTag(position);
        viewHolder.itemView.setTag(position);

        // Rebinding marks this position collapsed, and a reused holder shows it so.
        detailVisiable[position] = 0;
        viewHolder.llDetail.setVisibility(View.GONE);
        viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_down);
    }

    @Override
    public int getItemCount() {
        return rankInfos.size();
    }

    /**
     * Declared non-static so its constructor can register the enclosing adapter as the click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivRank;
        private final TextView tvRank;
        private final TextView tvUserPhone;
        private final TextView tvWinRate;
        private final TextView tvProfitTitle;
        private final ImageView ivArrow;
        private final LinearLayout llDetail;
        private final ImageView ivUpOrDown;
        private final TextView tvTradeItem;
        private final TextView tvProfitContent;
        private final ImageView ivHandOrAuto;
        private final TextView tvBuyPrice;
        private final TextView tvSellPrice;
        private final TextView tvFee;
        private final TextView tvBottomLimit;
        private final TextView tvBuyTime;
        private final TextView tvSellTime;
        private final TextView tvTicket;
        private final TextView tvTopLimit;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRank = (ImageView) itemView.findViewById(R.id.iv_rank);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvUserPhone = (TextView) itemView.findViewById(R.id.tv_user_phone);
            tvWinRate = (TextView) itemView.findViewById(R.id.tv_winrate);
            tvProfitTitle = (TextView) itemView.findViewById(R.id.tv_profit_title);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            ivUpOrDown = (ImageView) itemView.findViewById(R.id.iv_up_or_down);
            tvTradeItem = (TextView) itemView.findViewById(R.id.tv_trade_item);
            tvProfitContent = (TextView) itemView.findViewById(R.id.tv_profit_content);
            ivHandOrAuto = (ImageView) itemView.findViewById(R.id.iv_hand_or_auto);
            tvBuyPrice = (TextView) itemView.findViewById(R.id.tv_buy_price);
            tvSellPrice = (TextView) itemView.findViewById(R.id.tv_sell_price);
            tvFee = (TextView) itemView.findViewById(R.id.tv_fee);
            tvBottomLimit = (TextView) itemView.findViewById(R.id.tv_bottom_limit);
            tvBuyTime = (TextView) itemView.findViewById(R.id.tv_buy_time);
            tvSellTime = (TextView) itemView.findViewById(R.id.tv_sell_time);
            tvTicket = (TextView) itemView.findViewById(R.id.tv_ticket);
            tvTopLimit = (TextView) itemView.findViewById(R.id.tv_top_limit);

            // Superseded for the arrow by the listener set in onCreateViewHolder, which runs after
            // this constructor; only the row view keeps the adapter as its listener.
            ivArrow.setOnClickListener(WelfareRankingAdapter.this);
            itemView.setOnClickListener(WelfareRankingAdapter.this);
        }
    }


    MyItemClickListener listener = null;

    public void setOnItemListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reached from row taps; the position comes from the tag written at bind time, so it is the
     * position from the holder's latest bind.
     */
    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();

        listener.onClick(view, position);
    }

    public interface MyItemClickListener {

        public void onClick(View view, int position);

    }

    /**
     * Takes epoch milliseconds as a decimal string; a non-numeric value makes Long.valueOf throw
     * NumberFormatException. The time is shown in the device's default time zone with month and
     * day but no year, so "0" in a UTC zone gives "01-01 00:00:00".
     */
    public static String ms2Date(String time) {
        long ms = Long.valueOf(time);
        Date date = new Date(ms);
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }
}
