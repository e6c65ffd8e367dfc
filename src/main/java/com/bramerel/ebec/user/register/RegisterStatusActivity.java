/*
 * Shows one of two status texts, chosen by the "type" extra, and closes when its button is tapped.
 */
package com.bramerel.ebec.user.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.module.BasicActivity;

/**
 * Outcome of a registration: extra "type" is "success" (AppRouter.routeToRegisterSuccessStatus)
 * or "failed" (routeToRegisterErrorStatus). The button closes the screen.
 */
@Route(path = "/user/register/status")
public class RegisterStatusActivity extends BasicActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_status);
        // Only the exact string "success" counts. A missing extra or any other value, not just
        // "failed", shows the failure text.
        boolean success = "success".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_register_status)).setText(success
                ? R.string.register_status_success : R.string.register_status_failed);
        findViewById(R.id.btn_register_status_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and sets no result.
                finish();
            }
        });
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
