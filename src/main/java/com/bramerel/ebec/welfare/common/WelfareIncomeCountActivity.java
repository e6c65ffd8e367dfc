/*
 * Income count screen that inflates its layout and binds its views and click handler in onCreate.
 * onViewClicked tells clicks apart by view id: the back view closes the screen, and the in-out
 * flow view opens WelfareInoutFlowActivity.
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

import com.bramerel.pay.R;

public class WelfareIncomeCountActivity extends AppCompatActivity {

    @BindView(R.id.iv_logo)
    ImageView ivBack;
    @BindView(R.id.tv_address_name)
    TextView tvInoutFlow;
    @BindView(R.id.tv_left)
    TextView tvLastMonth;
    @BindView(R.id.img_product)
    TextView tvThisWeek;
    @BindView(R.id.img_product_flag)
    TextView tvThisMonth;
    @BindView(R.id.btn_edit_address)
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_welfare_income_count);
        // Binding must follow setContentView, since both the fields and the five click targets are
        // found in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({com.bramerel.ebec.home.R.id.iv_back, com.bramerel.ebec.home.R.id.tv_last_month, com.bramerel.ebec.home.R.id.tv_this_month, com.bramerel.ebec.home.R.id.tv_this_week, com.bramerel.ebec.home.R.id.tv_inout_flow})
    public void onViewClicked(View view) {
        if (view.getId() == com.bramerel.ebec.home.R.id.iv_back) {
            finish();
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_inout_flow) {
            // Opens the flow screen on top of this one, so back navigation returns here.
            Intent intent=new Intent(this,WelfareInoutFlowActivity.class);
            startActivity(intent);
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_this_week) {

        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_this_month) {

        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_last_month) {

        }
    }
}
