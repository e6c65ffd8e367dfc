/*
 * Shows a bottom-anchored, non-cancelable dialog with a stock chart for one product. getInstance
 * stores the product in the arguments, and onCreate reads it back. onCreateView makes the window
 * full width, transparent and pinned to the bottom. onViewCreated sizes the chart container and
 * places a SimpleStockFragment in it, and the close icon dismisses the dialog.
 */
package com.bramerel.ebec.welcome;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bramerel.crossboarder.R;
import com.bramerel.model.ProductInfo;
import com.bramerel.module.ViewUtil;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.blankj.utilcode.utils.ScreenUtils;

/**
 * 首次订货指引的报价流dialog
 */

public class PriceFlowDialog extends DialogFragment implements View.OnClickListener {

    private  FrameLayout fralChart;
    private ProductInfo pInfo;

    /**
     * Passing the product through arguments lets it survive recreation of the fragment.
     */
    public static PriceFlowDialog getInstance(ProductInfo pInfo) {
        PriceFlowDialog priceFlowDialog = new PriceFlowDialog();
        Bundle bundle=new Bundle();
        bundle.putParcelable("pInfo",pInfo);
        priceFlowDialog.setArguments(bundle);
        return priceFlowDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pInfo = getArguments().getParcelable("pInfo");
        // Back presses and outside touches are ignored, so only the close icon dismisses the
        // dialog.
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pop_guide, container, false);
        Window win = getDialog().getWindow();
        // 一句话实现背景透明
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(com.bramerel.pay.R.id.iv_close).setOnClickListener(this);
         fralChart = (FrameLayout) view.findViewById(R.id.fral_chart);
        // The chart is full screen width with a height of 90% of that width, e.g. 1080 by 972.
        ViewUtil.setViewSize(fralChart, ScreenUtils.getScreenWidth(),(int)( ScreenUtils.getScreenWidth()*0.9));
        // The replace call with tag "stock" swaps in a fresh chart rather than stacking another
        // one.
        getChildFragmentManager().beginTransaction().replace(R.id.fral_chart, SimpleStockFragment.newInstance(pInfo.getProductId()), "stock").commit();

    }

    @Override
    public void onClick(View view) {
        // Only the close icon is wired to this listener.
        dismiss();
    }
}
