/*
 * User profile screen for the welfare section, reachable by explicit intent or by its route path.
 * onCreate inflates the layout and binds the views and click handler. onViewClicked then matches
 * the clicked view's id: back closes the screen, the buy view opens WelfareCustomerBuyActivity,
 * and the bonus view opens WefareMyBounsActivity.
 */
package com.bramerel.ebec.welfare.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.pay.R;

/**
 * The route path lets code open this screen through ARouter by this string, without a reference to
 * the class.
 */
@Route(path = "/welfare/common/myuser")
public class WelfareMyuserActivity extends AppCompatActivity {

    @BindView(R.id.iv_logo)
    ImageView ivBack;
    @BindView(R.id.tv_book_time)
    ImageView ivWelAvatar;
    @BindView(R.id.tv_price_unit)
    TextView tvWelUsername;
    @BindView(R.id.tv_quantity)
    TextView tvLevel;
    @BindView(R.id.tv_price_new)
    TextView tvRank;
    @BindView(R.id.btn_pay)
    TextView tvBonus;
    @BindView(com.bramerel.module.R.id.tv_amount)
    TextView tvBuy;
    @BindView(R.id.tv_balance)
    TextView tvInviNum;
    @BindView(R.id.btn_edit_address)
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_welfare_myuser);
        ButterKnife.bind(this);
    }

    /**
     * Only the four listed ids reach this handler; each branch compares against one of them in
     * turn.
     */
    @OnClick({com.bramerel.ebec.home.R.id.iv_back, com.bramerel.ebec.home.R.id.tv_buy, com.bramerel.ebec.home.R.id.tv_bonus, com.bramerel.ebec.home.R.id.tv_rank})
    public void onViewClicked(View view) {
        if (view.getId() == com.bramerel.ebec.home.R.id.iv_back) {
            finish();
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_buy) {
            Intent intent=new Intent(this,WelfareCustomerBuyActivity.class);
            startActivity(intent);
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_bonus) {
            Intent intent=new Intent(this,WefareMyBounsActivity.class);
            startActivity(intent);
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_rank) {

        }
    }
}
