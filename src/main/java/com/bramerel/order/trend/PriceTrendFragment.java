/*
 * A dialog fragment that embeds a SimpleMinuteFragment for the product id taken from its
 * "productId" argument, and dismisses itself when the close view is tapped. The id is passed on to
 * the child as that fragment's own argument.
 */
package com.bramerel.order.trend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bramerel.basic.BramerelBasicDialogFragment;
import com.bramerel.module.stock.simple.SimpleMinuteFragment;
import com.bramerel.order.R;

/**
 * 价格趋势: a dialog with the product's minute chart (the same chart as the first tab of the
 * product's stock view).
 */
public class PriceTrendFragment extends BramerelBasicDialogFragment {

    public static PriceTrendFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("productId", productId);
        PriceTrendFragment fragment = new PriceTrendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_price_trend;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart is added only on first creation. After the dialog is recreated, the child
        // fragment manager restores the existing chart, and replacing it again would throw that
        // restored fragment away.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_trend, SimpleMinuteFragment.newInstance(getArguments().getString("productId")))
                    .commit();
        }
        // Dismissing the dialog removes the embedded chart along with it.
        view.findViewById(R.id.tv_trend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
