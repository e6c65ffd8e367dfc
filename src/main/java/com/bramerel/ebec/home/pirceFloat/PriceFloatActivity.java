/*
 * Shows one product's latest price and its change against a close price, and lets the user post an
 * upper and/or lower price alert for it. onCreate draws the page from intent extras, registers for
 * REAL_MARKET quotation pushes and fetches the home index list to learn the product id, close and
 * name at stairPosition. Each push reaches onEvent, which stores the map and calls refresh;
 * refresh changes nothing until that fetch has set productId. onConfirmClicked checks the two
 * fields against marketPrice and posts them from a background thread, showing the outcome on the
 * UI thread. onDestroy unregisters from quotations.
 */
package com.bramerel.ebec.home.pirceFloat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IProductApi;
import com.bramerel.model.NewHomeIndexInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.google.gson.Gson;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/priceFloat/float")
public class PriceFloatActivity extends AppCompatActivity implements IQuotationEvent {

    private IProductApi iProductApi;//商品API
    /**
     * Latest pushed quotation map keyed by product id; refresh reads it.
     */
    private SparseArray<QuotationInfo> mQuotations;
    /**
     * Index into the home index category list; -1 when the extra is absent.
     */
    private int stairPosition;
    /**
     * Base for the color and the percent; starts from the intent and is replaced by the fetched
     * close price.
     */
    private double close;
    /**
     * Current price shown on the page, and the bound both alert prices are checked against.
     */
    private double marketPrice;
    private String name;
    /**
     * Null until the home index reply arrives, which keeps refresh from updating the page.
     */
    private String productId;
    private String userId;
    @BindView(R.id.tv_price_new)
    TextView tvPriceNew;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;


    @BindView(R.id.tv_percent)
    TextView tvPercent;


    @BindView(R.id.et_price_up)
    EditText etPriceUp;

    @BindView(R.id.et_price_down)
    EditText etPriceDown;

    /**
     * Parsed anew on each confirm; 0 means the bound is not set, both in the checks and in the
     * request, where it becomes an empty string.
     */
    private double upPrice;
    private double downPrice;

    /**
     * Color ints resolved once in onCreate so the price and percent can be tinted without further
     * lookups.
     */
    private int buyColorResource;
    private int sellColorResource;
    private int neutralColorResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_float);
        ButterKnife.bind(this);
        iProductApi = ApiFactory.getInstance().getProductApi();
        //订阅商品报价
        QuotationFilter quotationFilter = new QuotationFilter("REAL_MARKET");
        // Registration starts quotation pushes to onEvent; onDestroy undoes it.
        QuotationManager.getInstance().register(this, quotationFilter);

        //获取用户id
        UserInfo userInfo = SessionManager.getDefault().getUser();
        userId = userInfo.getUserId() + "";

        buyColorResource = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.buyColor, null);
        sellColorResource = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.sellColor, null);
        neutralColorResource = ResourcesCompat.getColor(Utils.getContext().getResources(), R.color.textPrimary, null);

        Intent intent = getIntent();
        stairPosition = intent.getIntExtra("stairPosition", -1);
        close = intent.getDoubleExtra("close", -1);
        marketPrice = intent.getDoubleExtra("last", -1);
        name = intent.getStringExtra("name");

        tvProductName.setText(name);

        tvPriceNew.setText(marketPrice + "");
        // Above close uses the buy color, equal uses the neutral text color, below uses the sell
        // color.
        tvPriceNew.setTextColor(marketPrice > close ? buyColorResource :
                marketPrice == close ? neutralColorResource : sellColorResource);
        // Example: last 10.5, close 10 gives 0.5 / 10 * 100 = 5.0, scaled to "5.00" and prefixed
        // with "+", so "+5.00%"; at 9.5 the minus comes from the number itself, "-5.00%".
        // RoundingMode.DOWN cuts toward zero.
        tvPercent.setText((marketPrice > close ? "+" : "") + new BigDecimal(((marketPrice * 1d - close * 1d) / close * 1d) * 100d).setScale(2, RoundingMode.DOWN) + "%");
        tvPercent.setTextColor(marketPrice > close ? buyColorResource :
                marketPrice == close ? neutralColorResource : sellColorResource);

        // Both fields start at the current price; left like this, each equals marketPrice and
        // fails the bound checks in onConfirmClicked, so the user must edit or clear them.
        etPriceDown.setText(marketPrice + "");
        etPriceUp.setText(marketPrice + "");

        RxObservable.create(iProductApi.getHomeIndexInfosNew(), getClass().getName())
                .subscribe(new ApiDefaultObserver<NewHomeIndexInfo>() {

                    // Errors are ignored, so productId stays null and pushes never update the
                    // page.
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(NewHomeIndexInfo homeIndexInfo) {
                        // All three values come from the same category entry; the new close
                        // applies from the next refresh, since the price views are not redrawn
                        // here.
                        productId = homeIndexInfo.getCategoryList().get(stairPosition).getProductId() + "";
                        close = Rx.parseDouble(homeIndexInfo.getCategoryList().get(stairPosition).getClosePrice());
                        name = homeIndexInfo.getCategoryList().get(stairPosition).getQuoteName();
                        tvProductName.setText(name);
                    }
                });
    }

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        mQuotations = quotations;
        refresh();
    }

    private void refresh() {
        if (productId != null) {
            // The String id is turned back into the int key of the quotation map.
            QuotationInfo quotationInfo = mQuotations.get(Integer.parseInt(productId));
            // A push may carry other products only; the page keeps its last price.
            if (quotationInfo == null) {
                return;
            }
            // Same color and percent rules as in onCreate, now against the close from the fetch.
            marketPrice = quotationInfo.getMarketPrice();
            tvPriceNew.setText(marketPrice + "");
            tvPriceNew.setTextColor(marketPrice > close ? buyColorResource :
                    marketPrice == close ? neutralColorResource : sellColorResource);
            tvPercent.setText((marketPrice > close ? "+" : "") + new BigDecimal(((marketPrice * 1d - close * 1d) / close * 1d) * 100d).setScale(2, RoundingMode.DOWN) + "%");
            tvPercent.setTextColor(marketPrice > close ? buyColorResource :
                    marketPrice == close ? neutralColorResource : sellColorResource);
        }
    }


    @OnClick(R.id.iv_back)
    public void onFinishClicked() {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClicked() {
        // Reset first so an empty field counts as an unset bound rather than a value from the last
        // confirm.
        upPrice = 0;
        downPrice = 0;
        try {
            if (!etPriceUp.getText().toString().trim().equals(""))
                upPrice = Double.parseDouble(etPriceUp.getText().toString().trim());

            if (!etPriceDown.getText().toString().trim().equals(""))
                downPrice = Double.parseDouble(etPriceDown.getText().toString().trim());
        } catch (NumberFormatException e) {
            // A lone "." is no price.
            ToastUtils.showShortToast("请输入正确的价格");
            return;
        }

        // A bound of 0 skips its check. Example with market 10: up 12, down empty passes and sends
        // topPrice "12.0" with an empty lowPrice.
        if (upPrice != 0 && upPrice <= marketPrice) {
            ToastUtils.showShortToast("设置的价格上限应该高于现价");
            return;
        }
        if (downPrice != 0 && downPrice >= marketPrice) {
            ToastUtils.showShortToast("设置的价格下限应该低于现价");
            return;
        }
        // At least one bound must be set.
        if (upPrice == 0 && downPrice == 0) {
            ToastUtils.showShortToast("请至少输入一个价格");
            return;
        }
        // call.execute blocks, so the request runs on a new thread and every UI change goes
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramter = new HashMap<>();
                paramter.put("userId", userId);
                // Concatenating a double gives text such as "12.0"; an unset bound is sent as "".
                paramter.put("lowPrice", downPrice == 0 ? "" : (downPrice + ""));
                paramter.put("topPrice", upPrice == 0 ? "" : (upPrice + ""));
                paramter.put("productId", productId);
                paramter.put("productName", name);

                Gson gson = new Gson();
                String json = gson.toJson(paramter);
                Log.e("resultinfos", json);
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The JSON text is sent as the body with the application/json media type.
                RequestBody requestBody = FormBody.create(JSON, json);
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url("https://price-alert.example/adgox/user/set/product/price").post(requestBody).build();
                final Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("resultinfos", jsonObject.toString());
                    // Only a "code" of exactly "SUCCESS" counts as success; any other value, or no
                    // code, shows the failure toast.
                    if (!"SUCCESS".equals(jsonObject.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast("发送请求失败，请重试");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast("设置成功");
                                // Clearing both fields after success leaves them empty, which the
                                // next confirm reads as unset bounds.
                                etPriceDown.setText(null);
                                etPriceUp.setText(null);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Network and JSON failures are only printed; the user sees no toast for them.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that pushes no longer reach this activity.
        QuotationManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
