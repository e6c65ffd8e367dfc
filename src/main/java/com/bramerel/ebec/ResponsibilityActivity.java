package com.bramerel.ebec;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.home.R;
import com.bramerel.module.BasicActivity;

/**
 * The disclaimer page opened from the settings screen: a title bar and the statement's text.
 */
public class ResponsibilityActivity extends BasicActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responsibility);
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
