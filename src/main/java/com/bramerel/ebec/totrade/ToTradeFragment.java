/*
 * Runs a dialog where the user picks a product from a horizontal list, picks a quantity from quick
 * buttons or types one, and optionally applies a coupon, then places the trade through a
 * presenter. newInstance packs the arguments. onCreate reads them, registers for quotations and
 * builds a confirm fragment whose dismiss starts the trade. The bound views then feed calc(),
 * which writes amount and fee into the shared mParams and the labels. onEnSureClick completes
 * mParams and shows the confirm fragment. The presenter reports back through the onTrade* and
 * onNotMoney callbacks, which close this dialog. currentpos and mProductInfo track the selected
 * product, and mCurrentItem tracks the last chosen quick button.
 */
package com.bramerel.ebec.totrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.basic.BramerelBasicDialogFragment;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.module.AppRouter;
import com.bramerel.module.RechargeHelper;
import com.bramerel.module.UserStatus;
import com.bramerel.pay.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.BramerelNumberBar;
import com.bramerel.widget.dialog.TradeDialog;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.rae.swift.Rx;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as ToTradeContract.View, so the presenter reads its input through getTradeParams and
 * getProductInfo and reports the outcome through the callbacks below. As an IQuotationEvent it
 * receives live prices in onEvent.
 */
public class ToTradeFragment extends BramerelBasicDialogFragment implements ToTradeContract.View, IQuotationEvent {
    /**
     * Holds the buy or sell title, and its text is also placed at the start of the failure and
     * timeout messages.
     */
    @BindView(R.id.tv_address_info_edit)
    TextView mTitleView;
    @BindView(R.id.tv_bottom_limit)
    BramerelNumberBar mDownBar;
    @BindView(R.id.tv_sell_price)
    BramerelNumberBar mUpBar;
    @BindView(R.id.vertical_line)
    TextView tvBuyPercent;
    @BindView(R.id.view_line)
    TextView tvSellPercent;

    /**
     * Shows the amount from calc(), or zero while the coupon switch is on.
     */
    @BindView(R.id.tv_state)
    TextView mAmountView;
    @BindView(R.id.tv_receive_place)
    Button mEnSureView;
    @BindView(R.id.btn_pay_price)
    TextView mFeeView;
    @BindView(R.id.tv_profit_content)
    TextView mTvUseCouponCount;

    @BindView(R.id.tv_buy_time)
    TextView mTvUseTicket;
    /**
     * Typed quantity. Whenever it holds text, no quick button is selected, so getQuantity reads
     * this field instead.
     */
    @BindView(R.id.iv_up_or_down)
    EditText mCustomerQuantityText;
    private TradeConfirmFragment mConfirmFragment;
    private ProductInfo mProductInfo;
    private TradeType mType;
    private CouponInfo mSuitableCoupon;
    private List<CouponInfo> mCouponInfos;

    private ToTradeContract.Presenter mPresenter;

    /**
     * One TradeParams instance is handed to the confirm fragment in onCreate and is then filled in
     * place by calc, the coupon switch and onEnSureClick, so both fragments see the same values.
     */
    private final TradeParams mParams = new TradeParams();

    /**
     * The order of adds in onViewCreated fixes the indices used by mCurrentItem and the pairing
     * with mSuggestNumbers.
     */
    private List<Button> mQuickQuantityList = new ArrayList<>();
    private List<Integer> mSuggestNumbers;
    /**
     * Upper bound enforced on the typed quantity, 1000 when the argument is absent.
     */
    private int mMaxCount;
    private Context mContext;

    /**
     * Index in mlist of the selected product. Item clicks and the arrow buttons update it together
     * with mProductInfo.
     */
    private int currentpos = 0;

    /**
     * The lists are cast to ArrayList to fit the Bundle, so callers must pass ArrayList instances
     * or the cast throws ClassCastException. The type is stored by enum name and turned back into
     * the enum with valueOf in onCreate.
     */
    public static ToTradeFragment newInstance(List<ProductInfo> products, ProductInfo productInfo, TradeType type, List<CouponInfo> couponInfos, List<Integer> suggestNumbers, int maxCount) {
        Bundle args = new Bundle();
        args.putParcelable("productInfo", productInfo);
        args.putString("type", type.name());
        args.putParcelableArrayList("coupons", (ArrayList<? extends Parcelable>) couponInfos);
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) products);
        args.putIntegerArrayList("suggest", (ArrayList<Integer>) suggestNumbers);
        args.putInt("maxCount", maxCount);
        ToTradeFragment fragment = new ToTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TradeDialog(getContext());
    }

    @Override
    protected void onBindView(View view) {
        ButterKnife.bind(ToTradeFragment.this, view);
        spotPriceTab.setSelected(mType == TradeType.BUY);
        settlementPriceTab.setSelected(mType == TradeType.SELL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // This early mark only serves the adapter construction. The loop after setAdapter clears
        // it again and checks the product given in the arguments.
        mlist.get(0).setIschecked(true);
        toTradeGoodsAdapter = new ToTradeGoodsAdapter(mlist);
        toTradeGoodsAdapter.setItemBorder(mType == TradeType.BUY ? 1 : 2);    //当前默认是买   1是买 2是卖
        backgroundRes = mType == TradeType.BUY ? com.bramerel.ebec.home.R.drawable.bg_new_trade_buy_dialog_price : com.bramerel.ebec.home.R.drawable.bg_new_trade_sell_dialog_price;
        toTradeGoodsAdapter.setOnitemclickListener(new ToTradeGoodsAdapter.ItemClickListener() {
            @Override
            public void onitemclick(int pos) {
                for (ProductInfo info : mlist) {
                    info.setIschecked(false);
                }
                mlist.get(pos).setIschecked(true);
                toTradeGoodsAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(pos);
                //修改当前产品的优惠券信息
                RxObservable.create(ApiFactory.getInstance().getTradeApi().getValidCouponList(mlist.get(pos).getProductId()), getContext().toString()).subscribe(new ApiDefaultObserver<List<CouponInfo>>() {
                    @Override
                    protected void onError(String errorMessage) {
                        ToastUtils.showShortToast("获取对应商品的优惠券信息失败");
                    }

                    @Override
                    protected void accept(List<CouponInfo> couponInfos) {
                        mCouponInfos = couponInfos;
                        // Clearing the typed text fires the text watcher, which goes back to the
                        // last quick button and recalculates. customerNum is reset so
                        // addCouponFlag can place the largest unmatched coupon value again.
                        customerNum = 0;
                        mCustomerQuantityText.setText(null);
                        //将qucikNumber的标识都去掉
                        for (Button button : mQuickQuantityList) {
                            // Each quick button sits in a FrameLayout whose child 0 is the button,
                            // and showFlag appends flag images after it. Only one flag per button
                            // is removed here, whereas the typed field's parent can hold several,
                            // so the loop below removes every child past index 0.
                            FrameLayout parent = (FrameLayout) button.getParent();
                            if (parent.getChildCount() > 1) {
                                parent.removeViewAt(1);
                            }
                        }
                        //同时也将自定义的对应显示去掉
                        FrameLayout parent = (FrameLayout) mCustomerQuantityText.getParent();
                        while (parent.getChildCount() > 1) {
                            parent.removeViewAt(1);
                        }
                        addCouponFlag();
                    }
                });
                mProductInfo = mlist.get(pos);
                currentpos = pos;
                calc();
            }
        });
        mRecyclerView.setAdapter(toTradeGoodsAdapter);
        for (ProductInfo info : mlist) {
            info.setIschecked(false);
        }
        // indexOf compares with equals, so the argument product has to be an element of the list;
        // a result of -1 would make get throw.
        currentpos = mlist.indexOf(mProductInfo);
        mlist.get(currentpos).setIschecked(true);
        mRecyclerView.scrollToPosition(currentpos);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.bramerel.ebec.home.R.layout.widget_dialog_totrade;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to BUY as the type and 1000 as the maximum quantity.
        setStyle(STYLE_NO_TITLE, com.bramerel.ebec.home.R.style.MyDialog);
        mProductInfo = getArguments().getParcelable("productInfo");
        mType = TradeType.valueOf(getArguments().getString("type", TradeType.BUY.name()));
        mCouponInfos = getArguments().getParcelableArrayList("coupons");
        mlist = getArguments().getParcelableArrayList("list");
        mSuggestNumbers = getArguments().getIntegerArrayList("suggest");
        mMaxCount = getArguments().getInt("maxCount", 1000);
        Log.e("ContentValues", "onCreatehh" + mProductInfo);
        Log.e("ContentValues", "onCreatehh" + mlist.toString());

        // onResume and onDestroy use the presenter, so it exists even without a product.
        mPresenter = inject(ToTradeContract.Presenter.class);
        // Without a product there is nothing to trade, so the host activity is closed before the
        // confirm dialog is created.
        if (mProductInfo == null) {
            getActivity().finish();
            return;
        }
        // Registers for quotations matching this filter so onEvent receives prices; onDestroy
        // unregisters.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        QuotationManager.getInstance().register(this, filter);


        // When the confirm fragment closes after a confirmation, a cancelable loading dialog
        // appears and the ensure button stays disabled while the presenter trades. Cancelling the
        // loading dialog calls presenter.cancel and enables the button again, as do onTradeFailed,
        // onTradeSuccess and onNotMoney.
        mConfirmFragment = TradeConfirmFragment.newInstance(mParams);
        mConfirmFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mConfirmFragment.isEnsure()) {
                    IAppDialog appDialog = AppUI.loading(getContext(), "订货中，请稍后..", 0.6F);
                    appDialog.setCanceledOnTouchOutside(false);
                    appDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mPresenter.cancel();
                            mEnSureView.setEnabled(true);
                        }
                    });
                    mEnSureView.setEnabled(false);
                    mPresenter.trade();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @OnClick(com.bramerel.ebec.home.R.id.lin_close)
    public void onCloseClick() {
        dismiss();
    }

    @BindView(R.id.tv_buy_price)
    SwitchButton mSwitchButton;
    @BindView(R.id.tv_current_price)
    LinearLayout settlementPriceTab;
    @BindView(R.id.lin_root)
    LinearLayout spotPriceTab;


    @OnClick(com.bramerel.ebec.home.R.id.iv_left)
    public void onLeftClick() {
        LogUtils.e("tags2", currentpos);
        // Stops at the first product; onRightClick stops at the last. The arrows change only the
        // selection and the totals, and the coupon list stays as it was.
        if (currentpos != 0) {
            for (ProductInfo info : mlist) {
                info.setIschecked(false);
            }
            currentpos--;
            mlist.get(currentpos).setIschecked(true);
            toTradeGoodsAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(currentpos);
            mProductInfo = mlist.get(currentpos);
            calc();
        }
    }

    @OnClick(com.bramerel.ebec.home.R.id.iv_right)
    public void onRightClick() {
        LogUtils.e("tags2", currentpos);
        if (currentpos < mlist.size() - 1) {
            for (ProductInfo info : mlist) {
                info.setIschecked(false);
            }
            currentpos++;
            mlist.get(currentpos).setIschecked(true);
            toTradeGoodsAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(currentpos);
            mProductInfo = mlist.get(currentpos);
            calc();
        }
    }

    @BindView(com.bramerel.R.id.snackbar_action)
    RecyclerView mRecyclerView;

    private ToTradeGoodsAdapter toTradeGoodsAdapter;
    ArrayList<ProductInfo> mlist;


    /**
     * The two tabs change only colours: the ensure button colour, the list item border and the
     * background used for the selected quick button. mType, and so mParams.type, keeps the value
     * from the arguments.
     */
    @OnClick(com.bramerel.ebec.home.R.id.lin_spot_price_tab)
    public void onXianjiaClick() {
        spotPriceTab.setSelected(true);
        settlementPriceTab.setSelected(false);
        mEnSureView.setBackgroundColor(ContextCompat.getColor(getContext(), com.bramerel.ebec.home.R.color.buyColor));
        toTradeGoodsAdapter.setItemBorder(1);
        toTradeGoodsAdapter.notifyDataSetChanged();
        backgroundRes = com.bramerel.ebec.home.R.drawable.bg_new_trade_buy_dialog_price;
        resetSuggestNumBorder();
    }

    @OnClick(com.bramerel.ebec.home.R.id.lin_settlement_price_tab)
    public void onJiesuanjiaClick() {
        spotPriceTab.setSelected(false);
        settlementPriceTab.setSelected(true);
        mEnSureView.setBackgroundColor(ContextCompat.getColor(getContext(), com.bramerel.ebec.home.R.color.sellColor));
        toTradeGoodsAdapter.setItemBorder(2);
        toTradeGoodsAdapter.notifyDataSetChanged();
        backgroundRes = com.bramerel.ebec.home.R.drawable.bg_new_trade_sell_dialog_price;
        resetSuggestNumBorder();
    }

    /**
     * Drawable given to the selected quick button, chosen by the active tab.
     */
    private int backgroundRes;

    /**
     * Uses mCurrentItem, which keeps the last quick button index even while a typed quantity is
     * active.
     */
    private void resetSuggestNumBorder() {
        Button currentQuickNumberButton = mQuickQuantityList.get(mCurrentItem);
        currentQuickNumberButton.setBackgroundResource(backgroundRes);
    }

    @OnClick(R.id.tv_receive_place)
    public void onEnSureClick() {
        // The quantity comes from getQuantity, so a typed value wins over the quick buttons. The
        // stop percentages are read from the two number bars at this moment.
        mParams.type = mType;
        mParams.quantity = getQuantity();
        mParams.upPercent = mUpBar.getValue();
        mParams.downPercent = mDownBar.getValue();
        // lastPrices is built by onEvent in mlist order, so index currentpos is the selected
        // product. It is null until the first quotation event arrives; until then the product's
        // own last price is shown.
        mParams.lastPrice = lastPrices != null ? lastPrices.get(currentpos) : mProductInfo.getLastPrice();
        // The id comes from the list entry and the close price from mProductInfo; both point to
        // the selected product because selection changes set the two together.
        mParams.productId = Rx.parseInt(mlist.get(currentpos).getProductId());
        mParams.close = Rx.parseDouble(mProductInfo.getClosePrice());
        // The guard prevents showing the confirm fragment a second time while it is already added,
        // for example after a double tap.
        if (!mConfirmFragment.isAdded()) {
            mConfirmFragment.show(getFragmentManager(), mParams);
        }
        Log.e("ContentValues", "onEnSureClick: " + mlist.get(currentpos).getClosePrice());
    }

    @Override
    public void onDestroy() {
        // The quick button list is cleared and dropped here, so nothing may use it after
        // destruction.
        super.onDestroy();
        mPresenter.destroy();
        QuotationManager.getInstance().unregister(this);
        mQuickQuantityList.clear();
        mQuickQuantityList = null;
    }

    /**
     * Largest coupon face value that addCouponFlag has put into the typed field, so a smaller
     * unmatched coupon does not overwrite it.
     */
    private int customerNum = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQuickQuantityList.add((Button) view.findViewById(com.bramerel.ebec.home.R.id.btn_price10));
        mQuickQuantityList.add((Button) view.findViewById(com.bramerel.ebec.home.R.id.btn_price50));
        mQuickQuantityList.add((Button) view.findViewById(com.bramerel.ebec.home.R.id.btn_price100));
        mQuickQuantityList.add((Button) view.findViewById(com.bramerel.ebec.home.R.id.btn_price200));
        mQuickQuantityList.add((Button) view.findViewById(com.bramerel.ebec.home.R.id.btn_price300));

        if (mQuickQuantityList != null && mSuggestNumbers != null) {
            if (mQuickQuantityList.size() == mSuggestNumbers.size()) {
                for (int i = 0; i < mQuickQuantityList.size(); i++) {
                    Button button = mQuickQuantityList.get(i);
                    button.setText(String.valueOf(mSuggestNumbers.get(i)));
                }
            }

            mQuickQuantityList.get(0).setSelected(true);

            mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
            // Selects the first quick button, checks its coupon and runs calc. The watcher is
            // added afterwards, so the setText("") inside onPriceClick does not fire it here.
            onPriceClick(mQuickQuantityList.get(0));
            mTitleView.setText(mType == TradeType.BUY ? getString(com.bramerel.ebec.home.R.string.title_trade_buy) : getString(com.bramerel.ebec.home.R.string.title_trade_sell));
            if (mType == TradeType.SELL) {
                mEnSureView.setBackgroundColor(ContextCompat.getColor(getContext(), com.bramerel.ebec.home.R.color.sellColor));
            }

            // Clamps typed input to the range 1 to mMaxCount. For example, with mMaxCount 1000,
            // typing 1500 rewrites the field to "1000", and typing 0 rewrites it to "1"; empty
            // text is left as it is. The watcher detaches itself around the rewrite so its own
            // setText does not re-enter it, then the coupon check runs with the clamped value.
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int quantity = Rx.parseInt(s.toString());
                    mCustomerQuantityText.removeTextChangedListener(mTextWatcher);
                    if (quantity > mMaxCount) {
                        mCustomerQuantityText.setText("" + mMaxCount);
                        quantity = mMaxCount;
                        mCustomerQuantityText.setSelection(mCustomerQuantityText.length());
                    } else if (quantity <= 0 && !TextUtils.isEmpty(s)) {
                        mCustomerQuantityText.setText("1");
                        quantity = 1;
                        mCustomerQuantityText.setSelection(mCustomerQuantityText.length());
                    }
                    onCustomerPriceChanged();
                    mCustomerQuantityText.addTextChangedListener(mTextWatcher);
                    isCouponValiable(quantity);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            mCustomerQuantityText.addTextChangedListener(mTextWatcher);
            //根据优惠券信息 增加对应优惠券的显示
            addCouponFlag();
            mPresenter.loadPercent();  //初始化获取买卖止盈止亏的比例
        }
    }

    /**
     * For each coupon, flags the quick button whose number equals its face value. If no button
     * matches and the value is larger than customerNum, the value is written into the typed field
     * and that field is flagged. Example: buttons 10, 50, 100, 200 and 300 with coupons of 30 and
     * 80 give the field "30" and then "80", with two flags added. Each write fires the text
     * watcher, which switches to typed mode.
     */
    private void addCouponFlag() {
        boolean isExist;
        LogUtils.e("couponinfoss", mCouponInfos.toString());
        for (CouponInfo couponInfo : mCouponInfos) {
            isExist = false;// 标志是否已存在存在的 默认是不存在
            for (Button button : mQuickQuantityList) {
                if (couponInfo.getFaceValue() == Rx.parseInt(button.getText())) {
                    isExist = true;
                    showFlag(button);
                    break;
                }
            }
            if (!isExist) {
                if (couponInfo.getFaceValue() > customerNum) {
                    mCustomerQuantityText.setText("" + couponInfo.getFaceValue());
                    showFlag(mCustomerQuantityText);
                    mCustomerQuantityText.requestFocus();
                    mCustomerQuantityText.setSelection(mCustomerQuantityText.getText().toString().length());
                    customerNum = couponInfo.getFaceValue();
                }
            }
        }
    }

    /**
     * The anchor's parent must be a FrameLayout, because of the cast. The icon goes to the top
     * right with a 40 pixel bottom margin and is added after the existing children.
     */
    private void showFlag(View couponButton) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(com.bramerel.ebec.home.R.mipmap.icon_has_coupon);
        FrameLayout parent = (FrameLayout) couponButton.getParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 40;
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        imageView.setLayoutParams(layoutParams);
        parent.addView(imageView);
    }

    private TextWatcher mTextWatcher;

    /**
     * Turning the switch on only changes what is shown. The listener sets or clears
     * mParams.couponInfo and shows or hides the coupon hint.
     */
    private SwitchButton.OnCheckedChangeListener mOnCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            // With the coupon on, fee and amount are only displayed as zero; mParams.fee and
            // mParams.amount keep the computed values, and switching off shows them again. The
            // switch is disabled whenever mSuitableCoupon is null.
            if (isChecked) {
                mParams.couponInfo = mSuitableCoupon;
                mFeeView.setText(Rx.formatPrice(0.0));
                mAmountView.setText(Rx.formatPrice(0.0));
                mTvUseTicket.setVisibility(View.VISIBLE);
            } else {
                mParams.couponInfo = null;
                mTvUseTicket.setVisibility(View.GONE);
                mFeeView.setText(Rx.formatPrice(mParams.fee));
                mAmountView.setText(Rx.formatPrice(mParams.amount));
            }
        }
    };

    private void onLoadProductInfo(ProductInfo product) {

    }

    /**
     * 自定义手数改变时更新选中的快捷手数并重新计算
     */
    public void onCustomerPriceChanged() {
        if (TextUtils.isEmpty(mCustomerQuantityText.getText())) {
            setCurrentItem(mCurrentItem);
        } else {
            setCurrentItem(-1);
        }
        calc();
    }

    @OnClick({com.bramerel.ebec.home.R.id.btn_price10, com.bramerel.ebec.home.R.id.btn_price100, com.bramerel.ebec.home.R.id.btn_price200,
            com.bramerel.ebec.home.R.id.btn_price300, com.bramerel.ebec.home.R.id.btn_price50})      //针对10，100...等可选手数的点击
    public void onPriceClick(View view) {
        mCustomerQuantityText.setText("");
        int size = mQuickQuantityList.size();
        for (int i = 0; i < size; i++) {
            Button button = mQuickQuantityList.get(i);
            button.setSelected(button == view);
            if (button == view) {
                button.setBackgroundResource(backgroundRes);
                mCurrentItem = i;
                isCouponValiable(Rx.parseInt(button.getText()));
            }
        }
        calc();
    }

    private void isCouponValiable(int quantity) {
        // Always starts from no coupon and the switch off, then keeps the coupon whose face value
        // equals the quantity; if several match, the last in the list wins. The switch is enabled
        // only when one matched.
        mSuitableCoupon = null;
        mSwitchButton.setChecked(false);
        // setChecked does not tell the listener, so the coupon is taken off here as well
        mOnCheckedChangeListener.onCheckedChanged(mSwitchButton, false);
        for (CouponInfo couponInfo : mCouponInfos) {
            if (couponInfo.getFaceValue() == quantity) {
                mSuitableCoupon = couponInfo;
            }
        }
        //当点击对应手数时 判断该手数有没有优惠券
        mSwitchButton.setEnabled(mSuitableCoupon != null);                                      //当切换 手数的时候修改  mSuitableCoupon
        if (mSuitableCoupon != null) {
            mTvUseCouponCount.setText(String.format(getString(com.bramerel.ebec.home.R.string.valiable_ticket_count), mSuitableCoupon.getFaceValue()));
        } else {
            mTvUseCouponCount.setText(com.bramerel.ebec.home.R.string.no_valiable_ticket);
        }
    }

    /**
     * Index of the last quick button chosen. setCurrentItem(-1) does not overwrite it, so clearing
     * the typed text returns to that button.
     */
    private int mCurrentItem;

    /**
     * Derived from the buttons' selected state, and -1 when none is selected, that is, while a
     * typed quantity is active.
     */
    protected int getCurrentItem() {
        int size = mQuickQuantityList.size();
        for (int i = 0; i < size; i++) {
            if (mQuickQuantityList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * A negative position deselects every button but leaves mCurrentItem unchanged.
     */
    protected void setCurrentItem(int position) {
        if (position >= 0) {
            mCurrentItem = position;
        }
        int size = mQuickQuantityList.size();
        for (int i = 0; i < size; i++) {
            mQuickQuantityList.get(i).setSelected(i == position && position >= 0);
        }
    }

    protected int getQuantity() {
        int current = getCurrentItem();
        CharSequence text;
        if (current >= 0) {
            text = mQuickQuantityList.get(current).getText();
        } else {
            text = mCustomerQuantityText.getText();
        }
        return Rx.parseInt(text);
    }

    public ProductInfo getProduct() {
        return mProductInfo;
    }

    /**
     * Both totals scale linearly with the quantity. For example, a price of 25.0, a fee of 0.5 and
     * a quantity of 10 give an amount of 250.0 and a fee of 5.0, stored in mParams and shown in
     * the labels.
     */
    public void calc() {
        int quantity = getQuantity();
        double amount = mProductInfo.getPrice() * quantity;
        double fees = mProductInfo.getFee() * quantity;
        mParams.amount = amount;
        mParams.fee = fees;
        mAmountView.setText(Rx.formatPrice(amount));
        mFeeView.setText(Rx.formatPrice(fees));
    }

    @Override
    public TradeParams getTradeParams() {
        return mParams;
    }

    @Override
    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    @Override
    public void onTradeFailed(String msg) {
        mEnSureView.setEnabled(true);
        AppUI.dismiss();
        AppUI.failed(getContext(), mTitleView.getText() + "订货失败，" + msg);
        dismiss();
    }

    @Override
    public void onTradeSuccess(String msg) {
        if (mOnListener != null) {
            mOnListener.onTradeSuccess();
        }
        mEnSureView.setEnabled(true);
        AppUI.dismiss();
        AppUI.success(getContext(), msg);
        dismiss();
    }

    @Override
    public void onTradeTimeout() {
        AppUI.dismiss();
        new DialogBuilder(getContext())
                .setMessage(mTitleView.getText() + "超时，请勿重复下单，是否现在前往订单中心？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .negativeButtonText("暂不")
                .positiveButtonText("立即前往")
                .negativeButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        dismiss();
                    }
                })
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        AppRouter.routeToOrderCenter(getActivity());
                        getActivity().finish();
                        dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onTradeExist() {
        AppUI.dismiss();
        new DialogBuilder(getContext())
                .setMessage("需先退订该品种后，才能再次预定")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .negativeButtonHidden()
                .positiveButtonText("我知道了")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        dismiss();
                    }
                })
                .show();
    }

    /**
     * Set in onAttach(Context) only when the host implements the interface, and called only on
     * success.
     */
    private OnTradeSuccessListener mOnListener;

    public interface OnTradeSuccessListener {
        void onTradeSuccess();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onNotMoney() {
        dismiss();
        AppUI.dismiss();
        mEnSureView.setEnabled(true);
        new DialogBuilder(getContext())
                .setMessage("账户可用余额不足，前往充值？")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog dialog, int which) {
                        dialog.dismiss();
                        RechargeHelper.toRecharge((Activity) mContext, (UserStatus) mContext);
                    }
                })
                .show();
    }

    @Override
    public void onLoadPercentSuccess(PercentInfo percentInfo) {
        Log.e("ContentValues", "onLoadPercentSuccess: " + percentInfo);
        switch (mProductInfo.getArea()) {
            case "LMCADS03":
                tvBuyPercent.setText(percentInfo.getTXJ() + "%");
                tvSellPercent.setText(percentInfo.getTJSJ() + "%");
                break;
            case "XAG":
                tvBuyPercent.setText(percentInfo.getBYXJ() + "%");
                tvSellPercent.setText(percentInfo.getBYJSJ() + "%");
                break;
            case "XAU":
                tvBuyPercent.setText(percentInfo.getHJXJ() + "%");
                tvSellPercent.setText(percentInfo.getHJJSJ() + "%");
                break;
        }
    }

    public void notifychange(List<ProductInfo> products) {
        // Does nothing before onCreate has read the list, or when given null. Each listed product
        // takes the last price of the given product with the same id.
        if (mlist != null && products != null) {
            for (ProductInfo info : mlist) {
                for (ProductInfo product : products) {    //获取最新价格   实时行情
                    if (info.getProductId().equals(product.getProductId())) {
                        info.setLastPrice(product.getLastPrice());
                    }
                }
            }
            toTradeGoodsAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Double> lastPrices;

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> events) {
        lastPrices = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            QuotationInfo quotationInfo = events.get(Rx.parseInt(mlist.get(i).getProductId()));
            lastPrices.add(quotationInfo.getLast());    //所有商品对应的最新价格的列表
        }
        if (toTradeGoodsAdapter != null) {
            toTradeGoodsAdapter.setLastPrices(lastPrices);
        }
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Unbinder is kept so onDestroyView can release the bound views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCustomerQuantityText.removeTextChangedListener(mTextWatcher);
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTradeSuccessListener) {
            mOnListener = (OnTradeSuccessListener) context;
        }
    }
}
