/*
 * Holds the views of one ranking-list row: title, area flag, time, price, rise views and pay
 * price. It binds them through ButterKnife when constructed and exposes them through getters for
 * whoever fills the row.
 */
package com.bramerel.product.quotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.product.R2;

public class RankingViewHolder extends SimpleViewHolder {
  @BindView(R2.id.tv_title)
  TextView mTitleView; // 产品标题
  @BindView(R2.id.img_product_flag)
  ImageView mAreaFlagView; // 区域标志
  @BindView(R2.id.tv_time)
  TextView mTimeView; // 交易时间
  @BindView(R2.id.tv_price)
  TextView mPriceView; // 交易价格
  @BindView(R2.id.btn_rose)
  TextView mRoseView; // 产品涨幅
  @BindView(R2.id.ll_rose)
  LinearLayout llRose;
  @BindView(R2.id.tv_rose)
  TextView tvRose;
  @BindView(R2.id.tv_pay_price)
  TextView tvPayPrice;

  public RankingViewHolder(View itemView) {
    super(itemView);
    // Binding in the constructor means every field is set before the holder is returned. A missing
    // id fails here.
    ButterKnife.bind(this, itemView);
  }

  public TextView getTitleView() {
    return mTitleView;
  }

  public ImageView getAreaFlagView() {
    return mAreaFlagView;
  }

  public TextView getTimeView() {
    return mTimeView;
  }

  public TextView getPriceView() {
    return mPriceView;
  }

  public TextView getRoseView() {
    return mRoseView;
  }

  public LinearLayout getLlRose() {
    return llRose;
  }

  public TextView getTvRose() {
    return tvRose;
  }

  public TextView getTvPayPrice() {
    return tvPayPrice;
  }

  /**
   * Fires the row's click listener from code, exactly as if the user had tapped the row.
   */
  public void performItemClick() {
    itemView.performClick();
  }
}
