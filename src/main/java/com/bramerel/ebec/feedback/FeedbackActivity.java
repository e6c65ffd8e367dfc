/*
 * Screen at route "/home/feedback" with a text box, a character counter and a submit button.
 * Typing updates the counter and enables the button only for 4 to 200 characters. Pressing the
 * button disables it and runs a balance-info request tagged with mTag, re-enables it when the
 * request ends, and reports success or failure through AppUI. onDestroy disposes by the same tag.
 */
package com.bramerel.ebec.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.BalanceInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.pay.R;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;

import io.reactivex.functions.Action;

@Route(path = "/home/feedback")
public class FeedbackActivity extends BasicActivity {
    private IUserApi mUserApi;
    /**
     * Key shared by RxObservable.create in onDoneClick and RxObservable.dispose in onDestroy; both
     * calls must use this same string.
     */
    private String mTag = "FeedbackActivity";

    @BindView(R.id.placeholder)
    Button mDone;

    @BindView(R.id.tv_save)
    EditText mText;

    @BindView(R.id.content_layout)
    TextView mTextLength;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_feedback);
        mUserApi = ApiFactory.getInstance().getUserApi();
        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                mTextLength.setText(length + "/200");
                // Example: 3 characters show "3/200" and keep the button disabled, 4 enable it,
                // and 201 show "201/200" and disable it again.
                mDone.setEnabled(length > 3 && length <= 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    @OnClick({R.id.placeholder})
    public void onDoneClick() {

        // Disabling the button first keeps a second press from starting another request while this
        // one runs.
        mDone.setEnabled(false);
        mDone.setText("提交中，请稍后..");
        RxObservable.create(mUserApi.getBalanceInfo(), mTag)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                        mDone.setEnabled(true);
                        mDone.setText("提交");
                    }
                }).subscribe(new ApiDefaultObserver<BalanceInfo>() {
            @Override
            protected void onError(String message) {

                AppUI.failed(getContext(), message);
            }

            @Override
            protected void accept(BalanceInfo balanceInfo) {

                AppUI.success(getContext(), "感谢反馈");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, with the same tag used when the request was created in
        // onDoneClick.
        RxObservable.dispose(mTag);
    }
}
