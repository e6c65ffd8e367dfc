/*
 * Shows one product's trading screen: a product header, live price fields, a chart fragment, and
 * buy/sell buttons that open a trade dialog. onCreate reads the product and sale tips from the
 * launching Intent, fills the header, adds the chart fragment, and asks the presenter for base
 * data and help text. The presenter answers through the View callbacks below, which write quotes,
 * coupons, trading hours and help into the views and fields. onLoadProductPrice sets mOpen and
 * mClose, and upDateProductPrice reads them, so later quote updates are colored against them.
 * Trading needs a logged-in user whose type is not 10. A login started from here resumes the
 * chosen side when it returns OK, and a successful trade moves on to the order center.
 */
package com.bramerel.product.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.Area;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.model.TradeType;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.AreaHelper;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.stock.basic.BasicStockFragment;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.bramerel.product.R;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.JustifyTextView;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import java.util.List;

/**
 * The caller must put a ProductInfo parcelable under "productInfo" and a non-null string under
 * "saleTips"; onCreate reads both.
 */
@Route(path = "/product/trade")
public class TradeActivity extends BasicActivity implements TradeHomeContract.View, TradeFragment.OnTradeSuccessListener {

  @BindView(R2.id.btn_buy)
  TextView mBtnBuy;
  @BindView(R2.id.btn_sell)
  TextView mBtnSell;
  @BindView(R2.id.tv_stop_trade_time)
  TextView mTvStopTradeTime;
  @BindView(R2.id.tv_price_title)
  TextView mTvPriceTitle;

  @BindView(R2.id.img_product)
  ImageView mProductView;
  @BindView(R2.id.img_product_flag)
  ImageView mProductFlagView;
  @BindView(R2.id.tv_title)
  TextView mTitleView;
  @BindView(R2.id.tv_number)
  TextView mNumberView;
  @BindView(R2.id.tv_time)
  TextView mTimeView;
  @BindView(R2.id.tv_price)
  TextView mPriceView;
  @BindView(R2.id.tv_open)
  TextView mOpenView;
  @BindView(R2.id.tv_close)
  TextView mCloseView;
  @BindView(R2.id.tv_high)
  TextView mHighView;
  @BindView(R2.id.tv_low)
  TextView mLowView;
  @BindView(R2.id.ll_bottom)
  View mBottomLayout;

  private TradeHomeContract.Presenter mPresenter;
  /**
   * Previous close and open from the latest full quote. upDateProductPrice compares against
   * mClose, or against mOpen when mClose is 0. Both stay 0 until onLoadProductPrice runs.
   */
  private double mOpen, mClose;
  private ProductInfo mProductInfo;
  private long mEstimateTime;
  private String mSaleTips;
  /**
   * Side of the last buy or sell tap. It stays null until a tap happens, and in that case a login
   * result reopens nothing.
   */
  private TradeType mCurrentTradeType;

  private BasicStockFragment mStockFragment;
  /**
   * Help text from the presenter, set by onLoadHelpSuccess. popHelpDialog shows whatever this
   * holds at the moment of the tap.
   */
  private String helpContent;

  @Override
  public IPresenter getBasicPresenter() {
    return mPresenter;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trade);
    // Views must be bound before the presenter is used, because its callbacks write straight into
    // the bound fields.
    ButterKnife.bind(this);
    mPresenter = inject(TradeHomeContract.Presenter.class);
    mEstimateTime = getIntent().getLongExtra("estimateTime", 0);
    mProductInfo = getIntent().getParcelableExtra("productInfo");
    // The sale tips must be read before onLoadProductInfo, which splits them at the first colon.
    mSaleTips = getIntent().getStringExtra("saleTips");
    // With no product there is nothing to show or trade, so the screen reports a failure and
    // closes without starting any presenter loads.
    if (mProductInfo == null) {
      AppUI.failed(this, "产品不存在");
      finish();
    } else {
      onLoadProductInfo(mProductInfo);

      // The chart fragment is keyed to the product id. onLoadProductPrice later reaches its minute
      // chart through mStockFragment.
      mStockFragment = SimpleStockFragment.newInstance(mProductInfo.getProductId());
      getSupportFragmentManager().beginTransaction().add(R.id.content, mStockFragment,
              "stock").commit();
      mPresenter.loadBasicData();
      mPresenter.getHelp();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so balance and coupons are refreshed each time the screen comes back,
    // for example after a login.
    mPresenter.loadBalanceAndCoupons();
    if (SessionManager.getDefault().isLogin()) {
      UserInfo userInfo = SessionManager.getDefault().getUser();
      // user type 10 is not allowed to trade
      if (userInfo.getUserType() == 10) {
        mBottomLayout.setVisibility(View.GONE);
      }
    }
  }

  private void onLoadProductInfo(ProductInfo product) {
    mTitleView.setText(product.getName());
    Glide.with(this).load(product.getProductPic()).into(mProductView);
    mProductFlagView.setImageResource(AreaHelper.getImageResource(Area.valueOf(product.getArea())));
    mNumberView.setText(product.getRepertoryStatus());
    // Everything up to and including the first colon gets the first color, and the rest gets the
    // second. For "Ends:09:30" the first colon is at 4, so index is 5 and the spans cover "Ends:"
    // and "09:30". Text without a colon is shown plain.
    if (mSaleTips.contains(":")) {
      int index = mSaleTips.indexOf(":") + 1;
      SpannableString spannableString = new SpannableString(mSaleTips);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF303030")), 0, index, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3B30")), index, mSaleTips.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
      mTimeView.setText(spannableString);
    } else {
      mTimeView.setText(mSaleTips);
    }
  }

  private void showTradeDialog(TradeType type) {
    // The side is stored before the login check so that an OK result with request code REQ_LOGIN
    // can reopen the dialog for the same side.
    mCurrentTradeType = type;
    // When not logged in, the screen opens login and waits for the result; onActivityResultOK then
    // replays the stored side.
    if(!SessionManager.getDefault().isLogin()){
      AppRouter.routeToLoginJustReturn(this);
    } else {
      UserInfo userInfo = SessionManager.getDefault().getUser();
      if (userInfo.getUserType() == 10) {
        AppRouter.routeToNotAllow(getContext());
      } else {
        // The dialog gets the presenter's coupon list, suggested numbers and getMaxDefindCount
        // value as they stand at the moment of the tap.
        TradeFragment fragment = TradeFragment.newInstance(mProductInfo, type, mPresenter.getValidCouponList(), mPresenter.getSuggestNumbers(),
                mPresenter.getMaxDefindCount());
        fragment.show(getSupportFragmentManager(), "trade");
      }
    }
  }

  @OnClick(R2.id.btn_product_detail)
  public void onProductDetailClick() {
    AppRouter.routeToProductDetail(this, mProductInfo);
  }


  @OnClick(R2.id.btn_buy)
  public void onBuyClick() {
    showTradeDialog(TradeType.BUY);
  }

  @OnClick(R2.id.btn_sell)
  public void onSellClick() {
    showTradeDialog(TradeType.SELL);
  }

  @Override
  public ProductInfo getProduct() {
    return mProductInfo;
  }

  @Override
  public void onEmptyPrice() {
    // Used when no quote is available: the price and the open, close, high and low fields all fall
    // back to the placeholder string.
    String placeholder = getString(R.string.default_placeholder);
    mPriceView.setText(placeholder);
    mOpenView.setText(placeholder);
    mCloseView.setText(placeholder);
    mHighView.setText(placeholder);
    mLowView.setText(placeholder);
  }

  @Override
  public void onLoadProductPrice(QuotationInfo quotation) {
    String placeholder = getString(R.string.default_placeholder);
    // The reference prices are stored before upDateProductPrice runs, so the last price is colored
    // against this quote's previous close.
    mClose = quotation.getPreClose();
    mOpen = quotation.getOpen();
    // An open or previous close of 0 counts as missing and is shown as the placeholder.
    mOpenView.setText(quotation.getOpen() == 0 ? placeholder : Rx.formatPrice(quotation.getOpen()));
    mCloseView.setText(quotation.getPreClose() == 0 ? placeholder : Rx.formatPrice(quotation.getPreClose()));
    upDateProductPrice(quotation);
    if (mStockFragment != null && mStockFragment.getMinuteFragment() != null)
      mStockFragment.getMinuteFragment().setClosePrice(quotation.getPreClose());
  }

  @Override
  public void upDateProductPrice(QuotationInfo quotation) {
    mPriceView.setText(Rx.formatPrice(quotation.getLast()));
    // Example: close 10.00 with last 10.20 gives buyColor. Close 0, open 9.80 and last 9.50 gives
    // sellColor. Equal prices give textPrimary. Before onLoadProductPrice both references are 0,
    // so any positive last gets buyColor.
    double price = mClose != 0 ? mClose : mOpen;
    int colorId = quotation.getLast() < price ? R.color.sellColor : quotation.getLast() > price ? R.color.buyColor : R.color.textPrimary;
    mPriceView.setTextColor(ResourcesCompat.getColor(getResources(), colorId, null));
    String placeholder = getString(R.string.default_placeholder);
    mHighView.setText(quotation.getHigh() == 0 ? placeholder : Rx.formatPrice(quotation.getHigh()));
    mLowView.setText(quotation.getLow() == 0 ? placeholder : Rx.formatPrice(quotation.getLow()));
  }

  @Override
  public void onLoadCoupons(List<CouponInfo> coupons) {
    // The coupon icon is added only when the list has entries; otherwise the title is left as it
    // is.
    if (!Rx.isEmpty(coupons)) {
      mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_coupon, 0);
    }
  }

  @Override
  public void onLoadTradeTimeInfo(TradeTimeInfo tradeTimeInfo) {
    // Flag 1 enables both buttons, hides the stop-trading notice and shows the price. Any other
    // value disables the buttons and makes the price INVISIBLE, which keeps its layout space so
    // the row doesn't shift.
    mBtnBuy.setEnabled(tradeTimeInfo.getFlag() == 1);
    mBtnSell.setEnabled(tradeTimeInfo.getFlag() == 1);
    mTvStopTradeTime.setVisibility(tradeTimeInfo.getFlag() == 1 ? View.GONE : View.VISIBLE);
    mTvPriceTitle.setVisibility(tradeTimeInfo.getFlag() == 1 ? View.VISIBLE : View.INVISIBLE);
    mPriceView.setVisibility(tradeTimeInfo.getFlag() == 1 ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onLoadHelpSuccess(String help){
    helpContent = help;
  }

  @Override
  protected void onActivityResultOK(int requestCode, Intent data) {
    super.onActivityResultOK(requestCode, data);
    // Calling the click handler again, instead of opening the dialog directly, repeats the login
    // and user-type checks against the new session.
    if (requestCode == AppRouter.REQ_LOGIN) {
      if(mCurrentTradeType != null) {
        if(mCurrentTradeType == TradeType.BUY){
          onBuyClick();
        } else {
          onSellClick();
        }
      }
    }
  }


  @Override
  public void onTradeSuccess() {
    // Finishing after routing removes this screen, so going back from the order center does not
    // return here.
    AppRouter.routeToOrderCenter(this);
    finish();
  }

  @OnClick(R2.id.iv_help)
  public void onHelpClicked(){
    popHelpDialog();
  }

  private void popHelpDialog() {
    Dialog helpDialog = new Dialog(this, R.style.HelpDialog);
    Window window = helpDialog.getWindow();
    // Android only accepts requestFeature before setContentView adds content.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setDimAmount(0f);
    // With RIGHT|TOP gravity, the x and y offsets below count from the right and top edges; zero
    // dim leaves the screen behind undarkened.
    window.setGravity(Gravity.RIGHT | Gravity.TOP);
    helpDialog.setContentView(R.layout.dialog_pop_help);

    WindowManager.LayoutParams attr = window.getAttributes();
    // The offsets are given in dp and converted with dip2px; for example, 27 dp at density 2.0
    // becomes 54 px.
    attr.x = dip2px(this, 27);
    attr.y = dip2px(this, 39);

    JustifyTextView tvHelp = (JustifyTextView) helpDialog.findViewById(R.id.tv_help);
    tvHelp.setText(helpContent + "\n");
    helpDialog.show();
  }

  /**
   * Scales by display density and adds 0.5 before truncating, which rounds positive values to the
   * nearest pixel. At density 1.5, 27 dp gives 40.5 + 0.5 = 41 px. At density 2.0 it gives 54.5,
   * truncated to 54.
   */
  public static int dip2px(Context context, float dipValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5f);
  }

  @OnClick(R2.id.img_full_screen)
  public void onFullScreenClicked(){
    AppRouter.routeToKLine(this, mProductInfo.getProductId());
  }
}
