/*
 * Rules screen, also reachable through ARouter by its route path, that shows a page bundled with
 * the app inside a WebView.
 */
package com.bramerel.ebec.welfare.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.pay.R;

@Route(path = "/welfare/common/rule")
public class WelfareRuleActivity extends AppCompatActivity {

    @BindView(R.id.et_phone)
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_welfare_rule);
        ButterKnife.bind(this);
        // The android_asset prefix reads the page from the app's assets folder rather than from
        // the network.
        wv.loadUrl("file:///android_asset/index.html");
    }
}
