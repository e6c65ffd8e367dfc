/*
 * Screen reached through the "/setting/about" route that shows the application's name and version
 * name, both read from the installed package.
 */
package com.bramerel.ebec.user.about;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.module.BasicActivity;
import com.blankj.utilcode.utils.AppUtils;

@Route(path = "/setting/about")
public class AboutActivity extends BasicActivity {
    @BindView(R2.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        mTvName.setText(AppUtils.getAppName(this));
        // A version name of 1.0 is shown as "v1.0".
        mTvVersion.setText("v" + AppUtils.getAppVersionName(this));
    }

    @Override
    public IPresenter getBasicPresenter() {
        // No presenter is used, because the screen only reads package information.
        return null;
    }
}
