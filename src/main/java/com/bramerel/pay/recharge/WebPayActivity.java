package com.bramerel.pay.recharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.basic.IPresenter;
import com.bramerel.module.BasicActivity;
import com.bramerel.pay.R;
import com.bumptech.glide.Glide;

/**
 * The pay page of the web channels (RechargeActivity's webPay): it shows the QR image
 * (extra "codeImgUrl") and the pay link (extra "codeUrl") that the pay server gave; the link
 * opens in the pay app or the browser. Extra "type": 1 Alipay, 2 WeChat, for the tips.
 */
public class WebPayActivity extends BasicActivity {

    private String mCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);
        int type = getIntent().getIntExtra("type", 1);
        String codeImgUrl = getIntent().getStringExtra("codeImgUrl");
        mCodeUrl = getIntent().getStringExtra("codeUrl");

        setTitle(R.string.funds_recharge_title);
        ((TextView) findViewById(R.id.tv_web_pay_tips)).setText(type == 2
                ? R.string.funds_web_pay_wechat : R.string.funds_web_pay_alipay);
        ((TextView) findViewById(R.id.tv_web_pay_link)).setText(mCodeUrl);
        Glide.with(this).load(codeImgUrl).into((ImageView) findViewById(R.id.iv_web_pay_qr));
        findViewById(R.id.tv_web_pay_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCodeUrl)));
            }
        });
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
