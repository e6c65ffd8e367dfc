package com.bramerel.ebec.user.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.module.BasicActivity;
import com.bramerel.product.R;

/**
 * Tells a user whose account may not trade (user type 10) that trading is closed to them. Extra
 * "title", the message to show instead of the default one.
 */
@Route(path = "/user/notAllow")
public class NotAllowActivity extends BasicActivity {

    @BindView(R.id.tv_not_allow)
    TextView mMessageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_allow);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mMessageView.setText(title);
        }
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
