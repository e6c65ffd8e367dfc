/*
 * Shows one of three fragments, sign-in, lottery and share, in a single container and switches
 * between them like tabs. onCreate inflates the layout and binds the views and click handler, then
 * initView creates all three fragments once and adds them together, leaving only the sign-in one
 * visible. Each tab click then runs one transaction that hides the other two and shows the chosen
 * one. Fragments are never removed or recreated here, so their views stay alive while hidden.
 */
package com.bramerel.ebec.welfare.campaign;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.ebec.welfare.fragment.LotteryFragment;
import com.bramerel.ebec.welfare.fragment.ShareFragment;
import com.bramerel.ebec.welfare.fragment.SignFragment;
import com.bramerel.pay.R;

/**
 * 每日签到分享抽奖
 */
public class DailyActivity extends AppCompatActivity {

    @BindView(R.id.et_address)
    TextView tvLottery;
    @BindView(R.id.et_zip_code)
    TextView tvShare;
    @BindView(R.id.et_city)
    TextView tvSign;
    @BindView(R.id.cb_address_info_default)
    FrameLayout fragment;

    /**
     * Created once in initView and reused by every click, so onViewClicked depends on initView
     * having run first.
     */
    private SignFragment signFragment;
    private LotteryFragment lotteryFragment;
    private ShareFragment shareFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_daily);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //初始化
        signFragment = new SignFragment();
        lotteryFragment = new LotteryFragment();
        shareFragment = new ShareFragment();
        FragmentTransaction fmt = getFragmentManager().beginTransaction();
        // Adding all three in one commit means later switches need only hide and show; the two
        // hides make sign-in the visible fragment at start.
        fmt.add(com.bramerel.ebec.home.R.id.fragment, signFragment).add(com.bramerel.ebec.home.R.id.fragment, lotteryFragment).add(com.bramerel.ebec.home.R.id.fragment, shareFragment)
                .hide(lotteryFragment).hide(shareFragment).commit();
    }

    @OnClick({com.bramerel.ebec.home.R.id.tv_sign, com.bramerel.ebec.home.R.id.tv_lottery, com.bramerel.ebec.home.R.id.tv_share})
    public void onViewClicked(View view) {
        if (view.getId() == com.bramerel.ebec.home.R.id.tv_sign) {
            getFragmentManager().beginTransaction().hide(lotteryFragment).hide(shareFragment).show(signFragment).commit();
        } else if (view.getId() == com.bramerel.ebec.home.R.id.tv_lottery) {
            getFragmentManager().beginTransaction().hide(signFragment).hide(shareFragment).show(lotteryFragment).commit();
        } else {
            getFragmentManager().beginTransaction().hide(signFragment).hide(lotteryFragment).show(shareFragment).commit();
        }
    }
}
