/*
 * Shows one order's details in a fragment and lets the user change the order's upper and lower
 * limits. newInstance stores the order in the arguments, onCreate reads it into mInfo, and
 * onBindView fills the product, price and order views from it. refresh later writes live market
 * prices into that same mInfo and redraws the price and income views. Each limit has a display
 * frame and a reset row that the click handler swaps. Confirming starts a thread that runs
 * resetLimit, which posts a JSON request and returns to the UI thread to show the outcome;
 * ButterKnife binds views in onCreateView and releases them in onDestroyView.
 */
package com.bramerel.order.detail;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.Area;
import com.bramerel.model.HttpResult;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AreaHelper;
import com.bramerel.module.GlideApp;
import com.bramerel.order.R;
import com.bramerel.order.trend.PriceTrendFragment;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.widget.BramerelNumberBar;
import com.bramerel.widget.PriceTextView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DefaultFragment extends OrderDetailFragment {
    /**
     * Bundle key under which newInstance stores the order and onCreate reads it back.
     */
    private static final String ARG_ORDER_INFO = "param1";
    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.iv_flag)
    ImageView mIvFlag;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_latest_price_value)
    TextView mTvLatestPrice;
    @BindView(R.id.btn_price)
    TextView mBtnPrice;
    @BindView(R.id.tv_income_total)
    PriceTextView mTvIncomeTotal;
    @BindView(R.id.tv_income_precent)
    TextView mTvIncomePrecent;
    @BindView(R.id.tv_order_type)
    TextView mTvOrderType;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.tv_order_count)
    TextView mTvOrderCount;
    @BindView(R.id.tv_order_amount)
    TextView mTvOrderAmount;
    @BindView(R.id.tv_deposit)
    TextView mTvDeposit;
    @BindView(R.id.tv_service_fee)
    TextView mTvServiceFee;
    /**
     * Order being shown. It is null when the fragment was created without arguments; then
     * onBindView fills nothing and the price-trend click does nothing. refresh changes its last
     * price in place.
     */
    private OrderInfo mInfo;

    public DefaultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param info the order shown
     * @return A new instance of fragment DefaultFragment.
     */
    public static DefaultFragment newInstance(OrderInfo info) {
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        // The order goes in as a Serializable so it comes back with the fragment's arguments when
        // the fragment is recreated.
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
    public int getLayoutId(Bundle SavedInstanceState) {
        return R.layout.fragment_default;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Skips binding when the fragment is detached or has no order, so the layout's default
        // texts stay.
        if(!isAdded() || mInfo==null) return;
        Log.i("minfo",mInfo.toString());
        // Area.valueOf needs the order's area string to equal an Area constant name exactly, or it
        // throws.
        mIvFlag.setImageResource(AreaHelper.getImageResource(Area.valueOf(mInfo.getArea())));

        GlideApp.with(this)
                .load(mInfo.getProductpic())
                .placeholder(R.color.dividerColor)
                .into(mIvProduct);
        mTvProductName.setText(mInfo.getName());
        mTvLatestPrice.setText(getString(R.string.amount, Rx.formatPrice(mInfo.getLast())));
        // Profit difference and percentage are read from mInfo, so they follow whatever last price
        // it holds at this moment.
        mTvIncomeTotal.setPriceWithPrecent(mInfo.getPrifitDifferent(), mInfo.getPrecent());

        // Direction 2 labels a current-price order; any other value labels a settle-price order.
        mTvOrderType.setText(mInfo.getBuydirection() == 2 ? R.string.current_price_order : R.string.settle_price_order);
        mTvOrderNum.setText(mInfo.getOrdernum());
        // An add time of 0 is treated as unset and clears the date text instead of formatting the
        // epoch.
        mTvOrderDate.setText(mInfo.getAddtime()==0?null:TimeUtils.millis2String(mInfo.getAddtime()));
        mTvOrderPrice.setText(Rx.formatPrice(mInfo.getBuyprice()));
        mTvOrderCount.setText(String.valueOf(mInfo.getCount()));
        // Order amount is count times buy price, e.g. 3 at 100.0 gives 300.0 before formatting.
        mTvOrderAmount.setText(Rx.formatPrice(mInfo.getCount() * mInfo.getBuyprice()));
        mTvDeposit.setText(Rx.formatPrice(mInfo.getBuyMoney()));
        mTvServiceFee.setText(Rx.formatPrice(mInfo.getFee()));

        // A zero limit shows the placeholder text. Otherwise the stored fraction is multiplied by
        // 100 and a percent sign is appended.
        tvRise.setText(mInfo.getToplimit()==0?"无":String.format("%s%%",(mInfo.getToplimit()*100)));
        tvDown.setText(mInfo.getBottomlimit()==0?"无":String.format("%s%%",(mInfo.getBottomlimit()*100)));
    }

    @Override
    public void refresh(SparseArray<QuotationInfo> quotations) {
        if(!isAdded()) return;
        // Quotations are keyed by integer product id, so the order's string id is parsed first. If
        // no quotation matches, the order keeps its old price.
        QuotationInfo quotationInfo = quotations.get(Rx.parseInt(mInfo.getProductid()));
        if (quotationInfo != null) {
            // Writes the market price into the shared order, so later reads of mInfo, including
            // the income figures below, use it.
            mInfo.setLast(quotationInfo.getMarketPrice());
            mTvLatestPrice.setText(getString(R.string.amount, Rx.formatPrice(mInfo.getLast())));
            mTvIncomeTotal.setPriceWithPrecent(mInfo.getPrifitDifferent(), mInfo.getPrecent());
        }
    }

    @OnClick(R.id.btn_price)
    public void onPriceTrendClick() {
        if (mInfo != null) {
            PriceTrendFragment fragment = PriceTrendFragment.newInstance(mInfo.getProductid());
            // Shown as a dialog on the child fragment manager, so it is tied to this fragment's
            // lifecycle.
            fragment.show(getChildFragmentManager(), "tag");
        }
    }


    /**
     * Base address for the limit update endpoints; resetLimit appends either the toplimit or the
     * bottomlimit path.
     */
    final static String TRADE_API_URL="https://trade-server.example/adgox/cbclient/api/";
 /**
  * Handle returned by ButterKnife.bind and released in onDestroyView.
  */
 Unbinder unbinder;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   View   view = super.onCreateView(inflater, container, savedInstanceState);
   // Binding runs after super.onCreateView, so the view fields are set only once the inflated
   // layout exists.
   unbinder =butterknife.ButterKnife.bind(this, view);
   return  view;
 }
     @BindView(R.id.tv_up_cancel)
    TextView tvUpCancel;
   @BindView(R.id.tv_up_confirm)
    TextView tvUpConfirm;
   @BindView(R.id.ll_up_reset)
    LinearLayout llUpReset;
   @BindView(R.id.tv_rise)
    TextView tvRise;
   @BindView(R.id.tv_up_reset)
    TextView tvUpReset;
   /**
    * Number bar whose value becomes the new upper limit when the up confirm is pressed.
    */
   @BindView(R.id.nb_up)
    BramerelNumberBar nbUp;
  @BindView(R.id.nb_down)
    BramerelNumberBar nbDown;
  @BindView(R.id.tv_down_cancel)
    TextView tvDownCancel;
  @BindView(R.id.tv_down_confirm)
    TextView tvDownConfirm;
  @BindView(R.id.ll_down_reset)
    LinearLayout llDownReset;
  @BindView(R.id.tv_down)
    TextView tvDown;
  @BindView(R.id.tv_down_reset)
    TextView tvDownReset;

   /**
    * Frames that show the current limits; each one swaps visibility with its reset row.
    */
   @BindView(R.id.fl_up_limit)
    FrameLayout flUpLimit;
   @BindView(R.id.fl_down_limit)
    FrameLayout flDownLimit;

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view field and click listener. A second call throws, so it must run once
    // per bind.
    unbinder.unbind();
}

    /**
     * Each side has three buttons: reset hides the limit frame and shows the editing row, cancel
     * swaps them back, and confirm sends the number bar's value.
     */
    @OnClick({ R.id.tv_up_cancel, R.id.tv_up_confirm, R.id.tv_up_reset, R.id.tv_down_cancel, R.id.tv_down_confirm, R.id.tv_down_reset})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_up_cancel) {
            llUpReset.setVisibility(View.INVISIBLE);
            flUpLimit.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_up_confirm) {
            // A zero adjustment is rejected with a toast and no request is sent.
            if (nbUp.getValue() == 0) {
                ToastUtils.showLongToast("调整数值不可以为0");

            } else {

                // resetLimit makes a blocking network call, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resetLimit(RESET_UP_LIMIT);
                    }
                }).start();
            }
        } else if (view.getId() == R.id.tv_up_reset) {
            flUpLimit.setVisibility(View.INVISIBLE);
            llUpReset.setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.tv_down_cancel) {
            llDownReset.setVisibility(View.INVISIBLE);
            flDownLimit.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_down_confirm) {
            if (nbDown.getValue() == 0) {
                ToastUtils.showLongToast("调整数值不可以为0");
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resetLimit(RESET_DOWN_LIMIT);
                    }
                }).start();
            }
        } else {
            // Only tv_down_reset is left among the annotated ids, so it reaches this branch.
            flDownLimit.setVisibility(View.INVISIBLE);
            llDownReset.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Limit type codes passed to resetLimit; 1 selects the upper-limit key and endpoint, and any
     * other value selects the lower ones.
     */
    private int RESET_UP_LIMIT=1;
    private int RESET_DOWN_LIMIT=2;
    /**
     * Sends the up bar's value through the RxJava trade API and logs the result code or the error
     * message.
     */
    private void reset(){
        RxObservable.create(ApiFactory.getInstance().getTradeApi().resetTopLimit(mInfo.getOrderid(),nbUp.getValue()+""),"resetLimit").subscribe(new ApiDefaultObserver<HttpResult>() {
            @Override
            protected void onError(String msg) {
                ToastUtils.showLongToast("gagagagaq");
                Log.i("emptyh",msg);
            }

            @Override
            protected void accept(HttpResult bean) {
                Log.i("emptyh",bean.getCode());
                ToastUtils.showLongToast("hahahhah");

            }
        });
    }
    // Blocking request; called from a worker thread, results are posted back to the UI thread.
    private void resetLimit(final int limitType){
        TokenInfo info= SessionManager.getDefault().getUserToken();
        HashMap<String,String> data=new HashMap<>();
        // Only one key is sent: toplimit with the up bar's value for type 1, otherwise bottomlimit
        // with the down bar's value, both as strings.
        data.put(limitType==RESET_UP_LIMIT?"toplimit":"bottomlimit",limitType==RESET_UP_LIMIT?nbUp.getValue()+"":nbDown.getValue()+"");
        data.put("orderId",mInfo.getOrderid());
        HashMap<String,Object> map=new HashMap<>();
        // Envelope fields wrap the payload, and Gson serializes the nested data map as a JSON
        // object under data.
        map.put("exchange","CB_GUOXIANG");
        map.put("requestId",UUID.randomUUID().toString());
        // userId falls back to 0 when no user is in the session.
        if(SessionManager.getDefault().getUser()!=null)
        map.put("userId",((UserInfo)SessionManager.getDefault().getUser()).getUserId()+"");
        else map.put("userId","0");
        map.put("platform","server");
        // The device id is built per request from the current time and a random UUID, so it
        // differs on every call.
        map.put("deviceId","BB-"+System.currentTimeMillis()+"-"+UUID.randomUUID().toString());
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("version",getVersion());
        map.put("memberChannel","999");
        map.put("appKey","YOUR_APP_KEY");
        // Both tokens come from the session's user token.
        map.put("accessToken",info.getAccessToken());
        map.put("refreshToken",info.getRefreshToken());
        map.put("data",data);
        Gson gson=new Gson();
        String json=gson.toJson(map);
        OkHttpClient client=new OkHttpClient();
        String url=TRADE_API_URL+"oauth/order/bottomlimit/update";
        RequestBody body=FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // Type 1 posts to the toplimit update endpoint, and anything else posts to the bottomlimit
        // one.
        Request request=new Request.Builder().post(body).url(limitType==RESET_UP_LIMIT?TRADE_API_URL+"oauth/order/toplimit/update":url).build();
        Call call=client.newCall(request);
        try {
            Response response=call.execute();
            JSONObject jo=new JSONObject(response.body().string());
            Log.i("minfo",jo.toString());
            // Success requires the response's code field to equal SUCCESS; a missing code counts
            // as failure.
            if(!"SUCCESS".equals(jo.optString("code"))){
                // Toasts have to be shown on the UI thread, so both outcomes are posted back.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("调整失败，请重试");
                    }
                });
            }else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("调整成功");
                        // The screen may have been left while the request ran; its views are gone.
                        if(getView()==null) return;
                        if(limitType==RESET_UP_LIMIT){
                            // The label is rebuilt from the bar value with .0% appended, e.g. 5
                            // becomes 5.0%, rather than read back from the server.
                            tvRise.setText(nbUp.getValue()+".0%");
                            // Returns this side to its display state, as cancel does.
                            llUpReset.setVisibility(View.INVISIBLE);
                            flUpLimit.setVisibility(View.VISIBLE);
                        }else {
                            tvDown.setText(nbDown.getValue()+".0%");
                            llDownReset.setVisibility(View.INVISIBLE);
                            flDownLimit.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
            
        } catch (Exception e) {
            // Any exception, whether from the network or from JSON parsing, is only printed, and
            // no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Returns the app's versionName for the request envelope, or 1.0.0 when the package cannot be
     * found.
     */
    private String getVersion(){
        String version;
        try {
             version = getContext().getPackageManager().getPackageInfo
                    (ContextUtil.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;

    }
}
