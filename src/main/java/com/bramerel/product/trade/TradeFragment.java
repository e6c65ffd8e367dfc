/*
 * Shows a buy or sell order dialog for one product. The user picks a quantity from five quick
 * buttons or types one, and the dialog shows the price and fee for it. It offers a coupon whose
 * face value equals that quantity, and after a confirm step it hands the order to the injected
 * presenter. All order inputs collect in one TradeParams object that the confirm fragment and the
 * presenter share. The quantity in force is the selected quick button, or the typed number when no
 * button is selected. The trade outcome callbacks call AppUI.dismiss, show the result and close
 * this dialog, either directly or from a follow-up prompt.
 */
package com.bramerel.product.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.basic.BramerelBasicDialogFragment;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.module.AppRouter;
import com.bramerel.module.RechargeHelper;
import com.bramerel.module.UserStatus;
import com.bramerel.product.R;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.BramerelNumberBar;
import com.bramerel.widget.dialog.TradeDialog;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.rae.swift.Rx.formatPrice;
import static com.rae.swift.Rx.parseInt;

public class TradeFragment extends BramerelBasicDialogFragment implements TradeContract.View {

    /**
     * Single order object for the whole dialog: it is passed to TradeConfirmFragment.newInstance
     * and returned by getTradeParams, so both see the values written here; being final, that
     * instance never changes.
     */
    private final TradeParams mParams = new TradeParams();

    private OnTradeSuccessListener mOnListener;

    /**
     * Implemented by the host Context to hear of a successful order; onAttach(Context) picks it up
     * and onTradeSuccess calls it before dismissing.
     */
    interface  OnTradeSuccessListener{
        void onTradeSuccess();
    }

    /**
     * Packs every input into the arguments Bundle so onCreate can read it back, also after the
     * fragment is recreated; the type travels as its enum name.
     */
    public static TradeFragment newInstance(ProductInfo productInfo, TradeType type, List<CouponInfo> infos, List<Integer> suggestNums, int maxCount) {
        Bundle args = new Bundle();
        args.putParcelable("productInfo", productInfo);
        args.putString("type", type.name());
        // Both lists are cast to ArrayList, so callers must pass ArrayList instances or this
        // throws ClassCastException.
        args.putParcelableArrayList("coupons", (ArrayList<? extends Parcelable>) infos);
        args.putIntegerArrayList("suggest", (ArrayList<Integer>) suggestNums);
        args.putInt("maxCount", maxCount);

        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(args);

        return fragment;
    }


    private TradeContract.Presenter mPresenter;
    private ProductInfo mProductInfo;
    private TradeType mType;
    @BindView(R.id.tv_use_coupon_count)
    TextView mTvUseCouponCount;
    /**
     * Index of the last quick button chosen; it is kept while a typed quantity deselects all
     * buttons, so clearing the field can select that button again.
     */
    private int mCurrentItem;
    private TradeConfirmFragment mConfirmFragment;
    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;
    @BindView(R.id.tv_dialog_title)
    TextView mTitleView;
    @BindView(R.id.btn_price_customer)
    EditText mCustomerQuantityText;
    private TextWatcher mTextWatcher;
    private int mMaxCount;
    @BindView(R.id.btn_ensure)
    Button mEnSureView;

    /**
     * The five quick quantity buttons in layout order; index i lines up with entry i of the
     * suggested numbers.
     */
    private List<Button> mQuickQuantityList = new ArrayList<>();

    /**
     * Applies or removes the coupon: checked stores the suitable coupon in mParams and shows zero
     * amount and fee, unchecked clears it and shows the values calc left in mParams.
     */
    private SwitchButton.OnCheckedChangeListener mOnCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (isChecked) {
                mParams.couponInfo = mSuitableCoupon;
                mFeeView.setText(formatPrice(0.0));
                mAmountView.setText(formatPrice(0.0));
                mTvUseTicket.setVisibility(View.VISIBLE);
            } else {
                mParams.couponInfo = null;
                mTvUseTicket.setVisibility(View.GONE);
                mFeeView.setText(formatPrice(mParams.fee));
                mAmountView.setText(formatPrice(mParams.amount));
            }
        }
    };

    @BindView(R.id.nb_up)
    BramerelNumberBar mUpBar;
    @BindView(R.id.nb_down)
    BramerelNumberBar mDownBar;

    private List<CouponInfo> mCouponInfos;
    private CouponInfo mSuitableCoupon;
    @BindView(R.id.tv_amount)
    TextView mAmountView;

    @BindView(R.id.tv_fee)
    TextView mFeeView;
    @BindView(R.id.tv_use_ticket)
    TextView mTvUseTicket;
    private Context mContext;
    /**
     * Close price of this product, set by onGetRankingInfoSuccess and copied into mParams on
     * confirm; it stays 0.0 until a matching ranking entry arrives.
     */
    private double close;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TradeDialog(getContext());
    }

    @Override
    protected void onBindView(android.view.View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.widget_dialog_trade;
    }

    private List<Integer> mSuggestNumbers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductInfo = getArguments().getParcelable("productInfo");
        // A missing type argument falls back to BUY.
        this.mType = TradeType.valueOf(getArguments().getString("type", TradeType.BUY.name()));
        mCouponInfos = getArguments().getParcelableArrayList("coupons");
        mSuggestNumbers = getArguments().getIntegerArrayList("suggest");

        // Upper bound for a typed quantity, 1000 when the argument is absent.
        mMaxCount = getArguments().getInt("maxCount", 1000);
        // Without a product nothing can be priced, so the host activity is finished and no
        // presenter or confirm dialog is created.
        if(mProductInfo == null) {
            getActivity().finish();
        }else {

            mPresenter = inject(TradeContract.Presenter.class);

            // The confirm dialog works on the same mParams instance; the order is sent only from
            // its dismiss listener.
            mConfirmFragment = TradeConfirmFragment.newInstance(mParams);
            mConfirmFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal alone is not consent: only a confirmed dialog starts the order.
                    if (mConfirmFragment.isEnsure()) {
                        IAppDialog loading = AppUI.loading(getContext(),"订货中，请稍后..",0.6f);
                        loading.setCanceledOnTouchOutside(false);
                        // Cancelling the loading dialog cancels the pending request and makes the
                        // confirm button usable again.
                        loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mPresenter.cancel();
                                mEnSureView.setEnabled(true);
                            }
                        });
                        // The button stays disabled until an outcome callback or a cancel enables
                        // it again, which blocks a second order while one is running.
                        mEnSureView.setEnabled(false);
                        mPresenter.trade();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @OnClick(R.id.img_close)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.btn_ensure)
    public void onEnSureClick() {
        // Fills mParams from the current controls right before confirming, so the confirm dialog
        // and the presenter see the quantity and percentages in force at the tap.
        mParams.type = mType;
        mParams.quantity = getQuantity();
        mParams.upPercent = mUpBar.getValue();
        mParams.downPercent = mDownBar.getValue();
        mParams.productId = parseInt(mProductInfo.getProductId());

        mParams.close = close;

        // Guards against showing the same fragment instance twice, for example on a second tap
        // while it is still open.
        if(!mConfirmFragment.isAdded()) {
            mConfirmFragment.show(getFragmentManager(), mParams);
        }
        Log.e("ContentValues", "onEnSureClick: "+mProductInfo.getClosePrice() );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the watcher so it no longer calls into this fragment, after handing cleanup to
        // the presenter.
        mPresenter.destroy();
        mQuickQuantityList.clear();
        mCustomerQuantityText.removeTextChangedListener(mTextWatcher);
        mQuickQuantityList = null;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mQuickQuantityList.add((Button)view.findViewById(R.id.btn_price10));
        mQuickQuantityList.add((Button)view.findViewById(R.id.btn_price50));
        mQuickQuantityList.add((Button)view.findViewById(R.id.btn_price100));
        mQuickQuantityList.add((Button)view.findViewById(R.id.btn_price200));
        mQuickQuantityList.add((Button)view.findViewById(R.id.btn_price500));

        // Suggested numbers replace the button labels only when there is exactly one per button;
        // otherwise the layout's own labels stay.
        if(mQuickQuantityList.size() == mSuggestNumbers.size()) {
            for (int i = 0; i < mQuickQuantityList.size(); i++) {
                Button button = mQuickQuantityList.get(i);
                button.setText(String.valueOf(mSuggestNumbers.get(i)));
            }
        }

        mQuickQuantityList.get(0).setSelected(true);



        mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Selects the first button and computes its price before the watcher is added, so clearing
        // the field here does not run the watcher.
        onPriceClick(mQuickQuantityList.get(0));

        mTitleView.setText(mType == TradeType.BUY ? getString(R.string.title_trade_buy) : getString(R.string.title_trade_sell));
        if(mType == TradeType.SELL) {
            mEnSureView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sellColor));
        }

        // Clamps a non-empty typed quantity to 1..mMaxCount and leaves an empty field as is, then
        // recomputes the selection, the price and the coupon.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = parseInt(s.toString());
                // Detached while the text is rewritten, since setText would otherwise fire this
                // callback again from inside itself.
                mCustomerQuantityText.removeTextChangedListener(mTextWatcher);
                // With mMaxCount 1000, typing 1500 rewrites the field to 1000 and moves the cursor
                // to the end.
                if(value > mMaxCount) {
                    mCustomerQuantityText.setText(""+mMaxCount);
                    value = mMaxCount;
                    mCustomerQuantityText.setSelection(mCustomerQuantityText.length());
                } else if(value <=0 && !TextUtils.isEmpty(s)){
                    mCustomerQuantityText.setText("1");
                    value = 1;
                    mCustomerQuantityText.setSelection(mCustomerQuantityText.length());
                }
                onCustomerPriceChanged();
                mCustomerQuantityText.addTextChangedListener(mTextWatcher);
                // Runs after the listener is back, so the coupon state follows the quantity in
                // force: the clamped value, or the quick button's once the field is emptied.
                isCouponValiable(getQuantity());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mCustomerQuantityText.addTextChangedListener(mTextWatcher);
        // Runs after the labels are set, since badges are matched against the button text.
        addCouponFlag();
        mPresenter.getClosePrice();
    }

    private void addCouponFlag() {
        // Puts a badge on each quick button whose number equals a coupon's face value; two coupons
        // with the same value give that button two badges.
        for (CouponInfo couponInfo : mCouponInfos) {
            for (Button button : mQuickQuantityList) {
                if (couponInfo.getFaceValue() == parseInt(button.getText())) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.mipmap.icon_has_coupon);
                    // Each quick button must sit directly in a FrameLayout, which holds the badge
                    // at its top right.
                    FrameLayout parent = (FrameLayout) button.getParent();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    layoutParams.bottomMargin = 40;
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    imageView.setLayoutParams(layoutParams);
                    parent.addView(imageView);
                }
            }
        }
    }


    private void onLoadProductInfo(ProductInfo productInfo) {
    }

    /**
     * An empty field hands control back to the last quick button; any text deselects every button
     * so getQuantity reads the field.
     */
    public void onCustomerPriceChanged() {
        if(TextUtils.isEmpty(mCustomerQuantityText.getText())) {
            setCurrentItem(mCurrentItem);
        }else {
            setCurrentItem(-1);
        }
        calc();
    }

    @OnClick({R.id.btn_price10, R.id.btn_price50, R.id.btn_price100, R.id.btn_price200, R.id.btn_price500})
    public void onPriceClick(android.view.View view) {
        // Clearing the field first matters: once the watcher is registered, this triggers it and
        // reselects the old button, which the loop below then overrides.
        mCustomerQuantityText.setText("");
        int size = mQuickQuantityList.size();
        for(int i = 0; i< size; i++) {
            Button button = mQuickQuantityList.get(i);
            button.setSelected(button == view);
            if(button == view) {
                mCurrentItem = i;
                isCouponValiable(parseInt(button.getText()));
            }
        }
        calc();
    }

    /**
     * Resets the coupon state for a quantity: the switch is turned off, and it is enabled only
     * when some coupon's face value equals the quantity.
     */
    private void isCouponValiable(int quantity) {
        mSuitableCoupon = null;
        mSwitchButton.setChecked(false);
        // setChecked does not tell the listener, so the coupon is taken off here as well
        mOnCheckedChangeListener.onCheckedChanged(mSwitchButton, false);
        // There is no break, so with several matches the last coupon in the list is kept; with
        // quantity 50 and coupons of face value 10 and 50, the second one is chosen.
        for (CouponInfo coupon : mCouponInfos) {
            if(coupon.getFaceValue() == quantity) {
                mSuitableCoupon = coupon;
            }
        }
        mSwitchButton.setEnabled(mSuitableCoupon != null);
        if(mSuitableCoupon != null) {
            mTvUseCouponCount.setText(String.format(getString(R.string.valiable_ticket_count), mSuitableCoupon.getFaceValue()));
        } else {
            mTvUseCouponCount.setText(R.string.no_valiable_ticket);
        }
    }

    /**
     * Index of the first selected quick button, or -1 when the typed field is in use.
     */
    protected int getCurrentItem() {
        for(int i = 0, size = mQuickQuantityList.size(); i< size; i++) {
            if(mQuickQuantityList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects button index alone; -1 deselects every button without touching mCurrentItem.
     */
    protected void setCurrentItem(int index) {
        if(index >=0){
            mCurrentItem = index;
        }

        for(int i = 0, size = mQuickQuantityList.size(); i< size; i++) {
            mQuickQuantityList.get(i).setSelected(i == index && index >= 0);
        }
    }

    protected int getQuantity() {
        int index = getCurrentItem();

        // Reads the selected button's label, or the typed text when no button is selected.
        CharSequence text = index >= 0 ? mQuickQuantityList.get(index).getText() : mCustomerQuantityText.getText();
        return parseInt(text);
    }

    public ProductInfo getProduct() {
        return mProductInfo;
    }

    /**
     * Fills mParams.amount and mParams.fee and shows them; with price 2.5, fee 0.1 and quantity
     * 10, the results are 25.0 and 1.0.
     */
    public void calc() {
        int quantity = getQuantity();
        double amount = mProductInfo.getPrice() * quantity;
        double fee = mProductInfo.getFee() * quantity;
        mParams.amount = amount;
        mParams.fee = fee;
        mAmountView.setText(formatPrice(amount));
        mFeeView.setText(formatPrice(fee));
    }


    @Override
    public TradeParams getTradeParams() {
        return this.mParams;
    }

    @Override
    public ProductInfo getProductInfo() {
        return this.mProductInfo;
    }

    /**
     * The failure text is the dialog title followed by the message from the presenter.
     */
    @Override
    public void onTradeFailed(String message) {
        mEnSureView.setEnabled(true);
        AppUI.dismiss();
        AppUI.failed(getContext(), mTitleView.getText()+"订货失败，"+message);
        dismiss();
    }

    /**
     * The host listener is told first, then the button is re-enabled and the dialog closes.
     */
    @Override
    public void onTradeSuccess(String productName) {
        if(mOnListener != null){
            mOnListener.onTradeSuccess();
        }
        mEnSureView.setEnabled(true);
        AppUI.dismiss();
        AppUI.success(getContext(), productName);
        dismiss();
    }

    /**
     * Non-cancelable prompt; either choice closes this dialog, and the positive one also opens the
     * order center and finishes the host activity.
     */
    @Override
    public void onTradeTimeout() {
        AppUI.dismiss();
        new DialogBuilder(getContext())
                .setMessage(mTitleView.getText()+"超时，请勿重复下单，是否现在前往订单中心？")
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

    /**
     * Non-cancelable notice with a single button that closes both the notice and this dialog.
     */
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Host activity kept for onNotMoney, which casts it to Activity and UserStatus.
        mContext = activity;
    }

    /**
     * Closes this dialog first, then offers a recharge.
     */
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
                        // Requires the host activity to implement UserStatus, or this cast throws
                        // ClassCastException.
                        RechargeHelper.toRecharge((Activity) mContext, (UserStatus) mContext);
                    }
                })
                .show();
    }

    @Override
    public void onGetRankingInfoSuccess(List<RankingInfo> rankingInfos) {
        Log.e("ContentValues", "onGetRankingInfoSuccess: "+mProductInfo.getProductId() );
        String productId = mProductInfo.getProductId();
        for (RankingInfo rankingInfo : rankingInfos) {
            if(rankingInfo.getProductId().equals(productId)){
                close = rankingInfo.getClose();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements OnTradeSuccessListener is notified of success; any other
        // host leaves mOnListener null.
        if(context instanceof OnTradeSuccessListener){
            mOnListener = (OnTradeSuccessListener) context;
        }
    }
}
