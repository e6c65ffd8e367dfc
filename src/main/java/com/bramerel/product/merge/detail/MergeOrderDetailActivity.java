/*
 * Shows one MergeOrderInfo passed in the launching intent and lets the user join it with a
 * quantity and a delivery address. onCreate fills the views from that item, builds the
 * confirmation dialog and starts the injected presenter, which can supply an address through
 * onLoadAddress. Tapping btn_done shows the dialog only when the presenter's checkParams passes.
 * Confirming shows a loading indicator and calls merge, which ends in onMergeSuccess or
 * onMergeFailed; both dismiss the indicator. The getters give the contract the screen's item,
 * quantity and address.
 */
package com.bramerel.product.merge.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.GlideApp;
import com.bramerel.product.R;
import com.bramerel.ui.AppUI;
import com.rae.swift.Rx;
import com.rae.widget.dialog.DialogBuilder;
import com.rae.widget.dialog.IAppDialog;
import com.rae.widget.dialog.IAppDialogClickListener;

/**
 * 拼单详情
 */
@Route(path = "/trade/merge/detail")
public class MergeOrderDetailActivity extends BasicActivity implements MergeOrderDetailContract.View {
    @BindView(R.id.img_product)
    ImageView mImgProduct;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.tv_price)
    TextView mPriceView;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_progress)
    TextView mProgressText;

    @BindView(R.id.tv_total_count)
    TextView mTotalCount;

    @BindView(R.id.tv_count)
    TextView mCount;

    @BindView(R.id.tv_mine_count)
    TextView mMineCount;

    @BindView(R.id.tv_address)
    TextView mAddress;

    private MergeOrderDetailContract.Presenter mPresenter;
    private IAppDialog mDialog;
    private MergeOrderInfo mMergeOrderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_order_detail);
        mPresenter = inject(MergeOrderDetailContract.Presenter.class);
        // Built once and reused on every btn_done tap; its single button dismisses it, shows the
        // loading indicator and starts the merge.
        mDialog = new DialogBuilder(this)
                .setMessage("抱歉，该功能还在开发中，我们客服人员会线下与您联系，以便了解您的需求")
                .positiveButtonClickListener(new IAppDialogClickListener() {
                    @Override
                    public void onClick(IAppDialog iAppDialog, int which) {
                        iAppDialog.dismiss();
                        AppUI.loading(getContext(), "正在拼单，请稍后");
                        mPresenter.merge();
                    }
                }).positiveButtonText("我知道了")
                .build();
        // Stays null when the caller passed no item; the views then keep their layout defaults,
        // but the presenter still starts.
        mMergeOrderInfo = getIntent().getParcelableExtra("mergeOrderInfo");
        if (mMergeOrderInfo != null) {
            onLoadOrderInfo(mMergeOrderInfo);
        }
        mPresenter.start();
    }

    private void onLoadOrderInfo(MergeOrderInfo m) {
        GlideApp.with(this).load(m.getProductPic()).into(mImgProduct);
        mTitleView.setText(m.getName());
        // Scaled by 100 and truncated, so a progress of 0.3 sets the bar to 30.
        mProgressBar.setProgress((int) (m.getProgress() * 100));
        mProgressText.setText(Rx.formatPercent(m.getProgress()));
        mPriceView.setText(getString(R.string.format_price, Rx.formatPrice(m.getCrawdPrice())));
        mTotalCount.setText(m.getRemainCountStr());
        mCount.setText(m.getCrawdedCount());
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        // The dialog, and so the merge, can be reached only when checkParams returns true.
        if (mPresenter.checkParams()) {
            mDialog.show();
        }
    }

    @OnClick(R.id.ll_address)
    public void onAddressLayoutClick() {
        // Opens the address picker; the chosen address comes back through onActivityResultOK.
        AppRouter.routeToOrderAddress(this, true);
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        super.onActivityResultOK(requestCode, data);
        // Only request code REQ_ADDRESS with result data is handled; the chosen AddressInfo is read
        // from the "data" extra.
        if (requestCode == AppRouter.REQ_ADDRESS && data != null) {
            AddressInfo addressInfo = data.getParcelableExtra("data");
            mAddress.setText(addressInfo.getFullAddress());
        }
    }

    @Override
    public MergeOrderInfo getMergeOrderInfo() {
        return mMergeOrderInfo;
    }

    @Override
    public int getQuantity() {
        // Rx.parseInt turns the displayed count text into the quantity the contract asks for.
        return Rx.parseInt(mMineCount.getText().toString());
    }

    @Override
    public String getAddress() {
        return mAddress.getText().toString();
    }

    @Override
    public void onMergeFailed(String msg) {
        AppUI.dismiss();
        AppUI.failed(this, msg);
    }

    @Override
    public void onMergeSuccess() {
        AppUI.dismiss();
        AppUI.success(this, "拼单成功");
    }

    @Override
    public void onLoadAddress(AddressInfo addressInfo) {
        // An address supplied by the presenter is shown as region plus address, while a picked one
        // uses getFullAddress; getAddress returns whichever text was set last.
        mAddress.setText(addressInfo.getRegion() + " " + addressInfo.getAddress());
    }
}
