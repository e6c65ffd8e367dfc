/*
 * Bonus screen that inflates its layout and binds its views and click handler in onCreate.
 * onViewClicked tells the clicked view apart by its id: the back view closes the screen, and the
 * in-out flow view opens WelfareInoutFlowActivity on top of it.
 */
package com.bramerel.ebec.welfare.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.pay.R;

public class WefareMyBounsActivity extends AppCompatActivity {

    @BindView(R.id.iv_logo)
    ImageView ivBack;
    @BindView(R.id.ll_empty_address_layout)
    TextView tvBalance;
    @BindView(R.id.ll_address_layout)
    TextView tvIncomeToday;
    @BindView(R.id.ll_address_info)
    TextView tvIncomeCount;
    @BindView(com.bramerel.ebec.user.R.id.tv_phone)
    TextView tvOut;
    @BindView(R.id.tv_address_name)
    TextView tvInoutFlow;
    @BindView(R.id.tv_rec_name)
    TextView tvBonusAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_wefare_my_bouns);
        // Binding must come after setContentView because the fields and click targets are looked
        // up in the inflated layout; without it no click reaches onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({com.bramerel.ebec.home.R.id.iv_back, com.bramerel.ebec.home.R.id.tv_income_count, com.bramerel.ebec.home.R.id.tv_out, com.bramerel.ebec.home.R.id.tv_inout_flow})
    public void onViewClicked(View view) {
        if (view.getId() == com.bramerel.ebec.home.R.id.iv_back) {
            finish();
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_income_count) {

        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_out) {

        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_inout_flow) {
            // Explicit intent; the new screen sits above this one, so leaving it returns here.
            Intent intent=new Intent(this,WelfareInoutFlowActivity.class);
            startActivity(intent);
        }
    }
}
