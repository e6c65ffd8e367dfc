/*
 * Holds the views of a home header row: eight text views for silver and gold red, green, up and
 * down values, plus a marquee view. ButterKnife binds them in the constructor, and the fields are
 * public and also exposed through getters.
 */
package com.bramerel.ebec.home.index.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.pay.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class HeadHolder extends SimpleViewHolder {
    @BindView(R.id.nb_down)
    public TextView tvSilverRed;
    @BindView(R.id.tv_down_confirm)
    public TextView tvSilverGreen;
    @BindView(R.id.tv_down_cancel)
    public TextView tvSilverUp;
    @BindView(R.id.fl_down_limit)
    public TextView tvSilverDown;
    @BindView(R.id.tv_down_reset)
    public TextView tvGoldRed;
    @BindView(R.id.tv_customer_service)
    public TextView tvGoldGreen;
    @BindView(R.id.tv_recharge)
    public TextView tvGoldUp;
    @BindView(R.id.recyclerView)
    public TextView tvGoldDown;
    @BindView(R.id.tv_up_reset)
    public MarqueeView mv;

    public HeadHolder(View view) {
        super(view);
        // Binding happens here, so every field and getter returns a bound view only after
        // construction completes.
        ButterKnife.bind(this, view);
    }

    public MarqueeView getMv() {
        return mv;
    }

    public TextView getTvSilverRed() {
        return tvSilverRed;
    }

    public TextView getTvSilverGreen() {
        return tvSilverGreen;
    }

    public TextView getTvSilverUp() {
        return tvSilverUp;
    }

    public TextView getTvSilverDown() {
        return tvSilverDown;
    }

    public TextView getTvGoldRed() {
        return tvGoldRed;
    }

    public TextView getTvGoldGreen() {
        return tvGoldGreen;
    }

    public TextView getTvGoldUp() {
        return tvGoldUp;
    }

    public TextView getTvGoldDown() {
        return tvGoldDown;
    }


}
