/*
 * Shows products in a RecyclerView, one row each with name, the product's own price, a current
 * price, an image and an arrow. A row's arrow and price colour come from comparing the current
 * price with the product's close price; the current price comes from the list given to
 * setLastPrices when one is set, otherwise from the product itself. A checked row gets the border
 * chosen by setItemBorder, and a tap on a row is passed by position to the listener from
 * setOnitemclickListener.
 */
package com.bramerel.ebec.totrade;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.bramerel.model.ProductInfo;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ToTradeGoodsAdapter extends RecyclerView.Adapter<ToTradeGoodsAdapter.ViewHolder> {


    /**
     * Backing list, mutated in place by setInfos; must not be null or every call that reads it
     * throws.
     */
    private ArrayList<ProductInfo> datas = null;
    private ItemClickListener mlistener;
    /**
     * Drawable id for a checked row's border; 0 until setItemBorder picks one, and setting a
     * background resource of 0 removes the background.
     */
    public int bg;
    /**
     * Optional current prices indexed like datas; when set, every bound position needs an entry or
     * binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Double>  lastPrices;

    public ToTradeGoodsAdapter(ArrayList<ProductInfo> data) {
        this.datas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_totrade_goods, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ProductInfo productInfo = datas.get(position);
        LogUtils.e("tags5", "getLastPrice" + productInfo.getLastPrice() + "getClosePrice" + productInfo.getClosePrice());
        double scope;
         // Only the sign of scope is used below, so dividing by 100 changes nothing: last 105
         // against close "100" gives 0.05, red arrow and buyColor; last 95 gives -0.05, green
         // arrow and sellColor. The close price is a string parsed here, so a non-numeric value
         // throws NumberFormatException.
         if (lastPrices == null){
             scope = (productInfo.getLastPrice() - Double.parseDouble(productInfo.getClosePrice())) / 100;

         }else {
             scope = (lastPrices.get(position) - Double.parseDouble(productInfo.getClosePrice())) / 100;

         }

        Log.e("scopes",scope+"");
        int arrowResource = 0;
        int color = 0;
        LogUtils.e("tags5", scope);
        if (scope > 0) {
            arrowResource = R.drawable.arrow_red;
            color = R.color.buyColor;

        } else if (scope < 0) {
            arrowResource = R.drawable.arrow_green;
            color = R.color.sellColor;

        } else {
            color = R.color.rgb666666;
        }
        if(arrowResource==0) {
            viewHolder.img_arrow.setImageResource(0);

        }else{
            viewHolder.img_arrow.setImageResource(arrowResource);
        }
        viewHolder.tv_name.setText(productInfo.getName());
        viewHolder.tv_dinggou.setText("￥"+productInfo.getPrice());
        if (lastPrices != null){
            viewHolder.tv_price.setText("￥"+String.valueOf(lastPrices.get(position)));
        }else {
           viewHolder.tv_price.setText("￥" + productInfo.getLastPrice());
        }
        // color holds a resource id, resolved to an actual colour through the application context.
        viewHolder.tv_price.setTextColor(ResourcesCompat.getColor(Utils.getContext().getResources(), color, null));
        Glide.with(viewHolder.iv_img).load(productInfo.getProductPic()).into(viewHolder.iv_img);

        // Both branches set a background because holders are reused; without the else a recycled
        // row would keep an earlier selection border.
        if (productInfo.isIschecked()){
            viewHolder.ll_rootview.setBackgroundResource(bg);
        }else
        {
            viewHolder.ll_rootview.setBackgroundResource(R.drawable.normal_goods_border);

        }
        // position is captured at bind time, and the listener must be set before any row is
        // tapped.
        viewHolder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onitemclick(position);
            }
        });
    }


    /**
     * 1 picks the buy border and 2 the sell border; any other type leaves bg as it was. Rows read
     * bg only when they bind, so already bound rows change only after a refresh.
     */
    public void setItemBorder(int type) {
        switch (type) {
            case 1:
                bg = R.drawable.select_buy_goods_border;
                break;
            case 2:
                bg = R.drawable.select_sell_goods_border;
                break;
        }
    }

    public void setOnitemclickListener(ItemClickListener listener) {
        this.mlistener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Appends to the existing rows rather than replacing them, then redraws every row.
     */
    public void setInfos(List<ProductInfo> infos) {
        datas.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Replaces the price source for all rows; passing null falls back to each product's own last
     * price.
     */
    public  void  setLastPrices(ArrayList<Double>  lastPrices){
        this.lastPrices=lastPrices;
        notifyDataSetChanged();
    }

    /**
     * Looks up a row's views once per inflated item so binding doesn't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_price;
        private final TextView tv_name;
        private final TextView tv_dinggou;
        private final ImageView img_arrow;
        private final ImageView iv_img;
        private final LinearLayout ll_rootview;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_dinggou = (TextView) itemView.findViewById(R.id.tv_dinggou);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            ll_rootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
        }
    }


    public interface ItemClickListener {
        void onitemclick(int positon);
    }

}
