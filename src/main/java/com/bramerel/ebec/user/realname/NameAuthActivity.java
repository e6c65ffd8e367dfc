/*
 * One shared TextWatcher enables the submit button from the lengths of both fields. Submit then
 * chains two calls: realNameIdentify and, only once it succeeds, getUserInfo. The loading dialog
 * opened in submit is closed on both outcomes. On success the fresh user replaces the session's,
 * the status screen opens with the entered name and number, and this screen returns RESULT_OK.
 * Both requests carry mTag and are disposed in onDestroy.
 */
package com.bramerel.ebec.user.realname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.user.R;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.pay.recharge.SimpleTextWatcher;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.rae.swift.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Real-name verification (AppRouter.routeToNameAuth): name and ID number go to the server; once
 * accepted, the session's user is reloaded (it now counts as verified) and the status page shows
 * the result. As on the enterprise form, submitting needs a name of two characters or more and an
 * ID number of at least 15; the server checks the number itself.
 */
@Route(path = "/user/nameAuth")
public class NameAuthActivity extends BasicActivity {

    private EditText mNameView;
    private EditText mCertNoView;
    private Button mSubmitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_auth);
        setTitle("实名认证");
        mNameView = (EditText) findViewById(R.id.et_real_name);
        mCertNoView = (EditText) findViewById(R.id.et_cert_no);
        mSubmitView = (Button) findViewById(R.id.btn_submit);
        // One watcher on both fields, so an edit to either rechecks both lengths.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Lengths are counted after trimming. For example, a name "Li" (2) with a
                // 15-character number enables the button, while "L" or a 14-character number
                // disables it. Until the first edit, the button keeps the enabled state the layout
                // gives it.
                mSubmitView.setEnabled(getRealName().length() > 1 && getCertNo().length() >= 15);
            }
        };
        mNameView.addTextChangedListener(watcher);
        mCertNoView.addTextChangedListener(watcher);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Trimmed, so spaces around the name neither count toward the length rule nor reach the
     * server.
     */
    private String getRealName() {
        return mNameView.getText().toString().trim();
    }

    private String getCertNo() {
        return mCertNoView.getText().toString().trim();
    }

    private void submit() {
        // Read once, so the values sent to the server are the ones later passed to the status
        // screen, even if the fields change while the call runs.
        final String name = getRealName();
        final String certNo = getCertNo();
        AppUI.loading(this, "正在认证..");
        final IUserApi userApi = ApiFactory.getInstance().getUserApi();
        RxObservable.create(userApi.realNameIdentify(name, certNo), mTag)
                .flatMap(new Function<Empty, Observable<UserInfo>>() {
                    // Runs only after the identify call emits. If that call fails, this step is
                    // skipped and onError is called.
                    @Override
                    public Observable<UserInfo> apply(Empty empty) throws Exception {
                        return RxObservable.create(userApi.getUserInfo(), mTag);
                    }
                })
                .subscribe(new ApiDefaultObserver<UserInfo>() {
                    @Override
                    protected void onError(String message) {
                        // Dismissed before the message, whether the identify call or the reload
                        // failed.
                        AppUI.dismiss();
                        AppUI.failed(getContext(), message);
                    }

                    @Override
                    protected void accept(UserInfo userInfo) {
                        AppUI.dismiss();
                        SessionManager.getDefault().setUser(userInfo);
                        AppRouter.routeToNameAuthStatus(getContext(), name, certNo);
                        // RESULT_OK tells the caller that verification went through. finish
                        // removes the form, so going back does not return to it.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        RxObservable.dispose(mTag);
        super.onDestroy();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
