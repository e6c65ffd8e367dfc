/*
 * Feeds the home list, where each row is a HomeIndexAdapterModel whose view type picks its holder
 * and its bind method. The banner header holder is built once and reused; area rows get a
 * HeadHolder; every other type falls back to a product holder. Binding an area row starts two
 * background requests, one for order-rate percentages and one for marquee texts. Their results
 * land in adapter fields and are posted through Handlers to update that HeadHolder on the thread
 * that bound it. Product clicks read the position tag, follow the row's shipment index to its
 * header row and pass both infos to the product listener.
 */
package com.bramerel.ebec.home.index;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.holder.HeadHolder;
import com.bramerel.ebec.home.index.holder.HomeHeaderViewHolder;
import com.bramerel.ebec.home.index.holder.JewelryHeaderViewHolder;
import com.bramerel.ebec.home.index.holder.JewelryTypeViewHolder;
import com.bramerel.ebec.home.index.holder.ShipmentProductViewHolder;
import com.bramerel.model.Area;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.module.AreaHelper;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeIndexAdapter extends BasicRecyclerViewAdapter<HomeIndexAdapterModel, RecyclerView.ViewHolder> {

    private OnBannerClickListener mOnBannerClickListener;
    private ShipmentProductViewHolder.OnProductClickListener mOnProductClickListener;
    private JewelryTypeViewHolder.OnAreaListener mAreaListener;
    private boolean isOnlyShipment;
    /**
     * Cached after the first banner view type is created, so every banner row shares this one
     * holder and its banner setup.
     */
    HomeHeaderViewHolder mHomeHeaderViewHolder;
    /**
     * The banner list last sent to the banner, compared by reference in onBindHeaderHolder.
     */
    private List<BannerInfo> mBannerDataList;
    private  Handler percentHandler;
    private Handler marqueeHandler;
    private  ArrayList<String> news;
    private Runnable percentRunnable;
    private Runnable marqueeRunnable;

    HomeIndexAdapter(boolean isOnlyShipment) {
        this.isOnlyShipment = isOnlyShipment;
    }

    void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    void setAreaListener(JewelryTypeViewHolder.OnAreaListener listener) {
        mAreaListener = listener;
    }

    void setOnProductClickListener(ShipmentProductViewHolder.OnProductClickListener listener) {
        mOnProductClickListener = listener;
    }

    /**
     * Shared by the button and the whole row of each product holder; the tag set in
     * onBindProductHolder supplies the adapter position.
     */
    private View.OnClickListener mProductItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            HomeIndexAdapterModel m = getDataItem(position);
            // getShipmentIndex is expected to hold the position of the shipment header row that
            // this product belongs to; that row's ShipmentInfo goes to the listener together with
            // the product.
            HomeIndexAdapterModel shipment = getDataItem(m.getShipmentIndex());
            mOnProductClickListener.onProductTradeClick(shipment.getShipmentInfo(), m.getProductInfo());
        }
    };

    @Override
    public int getItemViewType(int position) {
        HomeIndexAdapterModel data = getDataItem(position);
        // A missing item is treated as a product row.
        return data == null ? HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_PRODUCT : data.getViewType();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HomeIndexAdapterModel.VIEW_TYPE_BANNER:
                // Only the first banner request builds and configures a holder; later requests
                // return the same object.
                if (mHomeHeaderViewHolder == null) {
                    mHomeHeaderViewHolder = new HomeHeaderViewHolder(inflater(R.layout.item_home_header, parent));

                    // The banner hands each element of its data list to this loader, which treats
                    // it as a BannerInfo and loads its picture URL with Glide.
                    mHomeHeaderViewHolder.getBanner().setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object o, ImageView imageView) {
                            Glide.with(context)
                                    .load(((BannerInfo) o).getPicUrl())
                                    .into(imageView);
                        }
                    });
                    // The banner advances every 4000 ms, that is, every 4 seconds.
                    mHomeHeaderViewHolder.getBanner().setDelayTime(4000);
                }
                holder = mHomeHeaderViewHolder;
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_HEADER:
                holder = new JewelryHeaderViewHolder(inflater(R.layout.item_jewelry_header, parent));
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_AREA:
                holder = new HeadHolder(inflater(R.layout.layout_head, parent));
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_PRODUCT:
            // Any unlisted type, VIEW_TYPE_PERCENT (1) included, gets a product holder.
            default:
                holder = new ShipmentProductViewHolder(inflater(R.layout.item_shipment_product, parent));
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position, HomeIndexAdapterModel m) {
        // The type is read again from the position, so the cast in each case matches the holder
        // that onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HomeIndexAdapterModel.VIEW_TYPE_BANNER:
                onBindHeaderHolder((HomeHeaderViewHolder) viewHolder, position, m);
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_HEADER:
                onBindJewelryHeaderHolder((JewelryHeaderViewHolder) viewHolder, position, m);
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_PERCENT:
                // Percent rows are left unbound.
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_AREA:
                // Area rows use the HeadHolder, which shows the percentage bars and the marquee.
                onBindPercentHolder((HeadHolder) viewHolder, position, m);
                break;
            case HomeIndexAdapterModel.VIEW_TYPE_SHIPMENT_PRODUCT:
                onBindProductHolder((ShipmentProductViewHolder) viewHolder, position, m);
                break;
            default:
                break;
        }
    }

    // Loads order ratios and marquee news on background threads; results are posted back to the UI thread.
    private void onBindPercentHolder(final HeadHolder viewHolder,int position, HomeIndexAdapterModel m) {
        new Thread(new Runnable() {
                @Override
                public void run() {
            loadPercent();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                showMarquee();
            }
        }).start();
        // Both Handlers are created on the binding thread, so the runnables they post run there
        // and not on the worker threads.
        percentHandler = new Handler();
        percentRunnable = new Runnable(){
            @Override
            public void run() {
                // The four values are whole-number percentages filled in by loadPercent before
                // this runnable is posted.
                viewHolder.tvSilverUp.setText("现价订货"+byxj+"%");
                viewHolder.tvSilverDown.setText("结算价订货"+byjsj+"%");
                viewHolder.tvGoldUp.setText("现价订货"+hjxj+"%");
                viewHolder.tvGoldDown.setText("结算价订货"+hjjsj+"%");
                // Each bar gets zero width and the percentage as its layout weight, so a
                // LinearLayout shares out space by weight; for example, weights 60 and 40 side by
                // side take 60% and 40% of the row.
                viewHolder.tvSilverRed.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, byxj));
                viewHolder.tvSilverGreen.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, byjsj));
                viewHolder.tvGoldRed.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, hjxj));
                viewHolder.tvGoldGreen.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, hjjsj));
            }
        };
        marqueeHandler = new Handler();
        marqueeRunnable = new Runnable(){
            @Override
            public void run() {
                // The marquee's on-screen position is read and its y value is logged before the
                // texts start.
                int[] location = new int[2];
                viewHolder.mv.getLocationOnScreen(location);
                Log.i("top",""+location[1]);
                // Starts the marquee with the list that showMarquee built just before posting this
                // runnable.
                viewHolder.mv.startWithList(news);
            }
        };
    }
    /**
     * Runs on a worker thread, because execute blocks until the HTTP response arrives.
     */
    private  void showMarquee(){
        String url = "https://api.example/adgox/cbclient/api/banner/SSGB";
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            JSONObject json = new JSONObject(response.body().string());
            // Only a response whose code is "SUCCESS" replaces the news list and starts the
            // marquee; any other code leaves everything unchanged.
            if("SUCCESS".equals(json.optString("code"))){
                news = new ArrayList<>();
                JSONArray arr =  json.optJSONArray("data");
                // A missing data array makes arr null; the resulting exception ends up in the
                // catch below, and the marquee is not started.
                for(int i=0 ;i<arr.length();i++){
                    // Each element is turned into text and parsed again as its own JSONObject; an
                    // element without "text" adds an empty string.
                    JSONObject item = new JSONObject(arr.get(i).toString());
                    news.add(item.optString("text"));
                }
                marqueeHandler.post(marqueeRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Written by loadPercent on its worker thread and read by percentRunnable after the post.
     */
    private int byxj;
    private int byjsj;
    private int hjxj;
    private int hjjsj;
    /**
     * optInt returns 0 for a missing key, so a key absent from data shows "0%" and a zero weight;
     * a missing data object throws inside the try and skips the post.
     */
    private  void loadPercent(){
        String url = "https://api.example/adgox/ordertype/rate";
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.optJSONObject("data");
            byxj = data.optInt("BYXJ");
            byjsj = data.optInt("BYJSJ");
            hjxj = data.optInt("HJXJ");
            hjjsj = data.optInt("HJJSJ");
           percentHandler.post(percentRunnable);
        }catch (Exception e){
           e.printStackTrace();
        }

    }

    private void onBindHeaderHolder(HomeHeaderViewHolder viewHolder, int position, HomeIndexAdapterModel m) {
        // Updates only for a non-empty list that is a different instance from the last one:
        // rebinding with the same list object does nothing, while a new list holding equal items
        // still updates.
        if (!Rx.isEmpty(m.getBanners()) && mBannerDataList != m.getBanners()) {
            mBannerDataList = m.getBanners();
            viewHolder.getBanner().update(mBannerDataList);
            viewHolder.getBanner().setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    if (mOnBannerClickListener != null) {
                        // i is the banner page index, used to look up the matching BannerInfo in
                        // the list that was sent to the banner.
                        mOnBannerClickListener.onBannerClickListener(mBannerDataList.get(i));
                    }
                }
            });
        }
    }

    private void onBindJewelryHeaderHolder(JewelryHeaderViewHolder viewHolder, int position, HomeIndexAdapterModel m) {
        ShipmentInfo shipmentInfo = m.getShipmentInfo();
        // Area.valueOf requires the area string to match a constant name exactly; any other string
        // throws IllegalArgumentException, and null throws NullPointerException.
        Area area = Area.valueOf(shipmentInfo.getArea());
        viewHolder.tvName.setText(shipmentInfo.getName());
        viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(AreaHelper.getImageResource(area), 0, 0, 0);
        viewHolder.tvTime.setText(shipmentInfo.getSaleTips());
    }

    private void onBindProductHolder(ShipmentProductViewHolder viewHolder, int position, HomeIndexAdapterModel m) {
        ProductInfo productInfo = m.getProductInfo();
        viewHolder.getTitleView().setText(productInfo.getName());
        // Both tags carry the adapter position that mProductItemClickListener reads when clicked.
        viewHolder.getBtn().setTag(position);
        viewHolder.itemView.setTag(position);
        // A last price of zero or less shows "¥暂无"; otherwise it shows ¥ followed by the formatted
        // price.
        viewHolder.getPriceView().setText(String.format("¥%s", productInfo.getLastPrice() <= 0 ? "暂无" : Rx.formatPrice(productInfo.getLastPrice())));
        viewHolder.getBtn().setOnClickListener(mProductItemClickListener);
        viewHolder.itemView.setOnClickListener(mProductItemClickListener);
        // The order price is always formatted, even when it is zero.
        viewHolder.getOrderPrice().setText(Rx.formatPrice(productInfo.getPrice()) + "元订购");
        Glide.with(viewHolder.itemView.getContext()).load(productInfo.getProductPic()).into(viewHolder.getProductImageView());
        viewHolder.getNumberView().setText(productInfo.getRepertoryStatus());
    }

    public interface OnBannerClickListener {
        void onBannerClickListener(BannerInfo info);
    }
}
