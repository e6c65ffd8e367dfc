/*
 * Displays a name and a masked ID number. They come from the intent when both extras are present;
 * otherwise they are fetched once with getUserAuthInfo. Both paths end in show, which masks the
 * number through blockingCertNo. The request carries mTag and is disposed in onDestroy.
 */
package com.bramerel.ebec.user.status;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.user.R;
import com.bramerel.model.UserAuthInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;

/**
 * The verified identity (AppRouter.routeToNameAuthStatus): the name and the ID number with its
 * middle hidden. Without the "name" and "idCard" extras they are asked of the server.
 */
@Route(path = "/user/nameAuthStatus")
public class NameAuthStatusActivity extends BasicActivity {

    private TextView mNameView;
    private TextView mCertNoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_auth_status);
        setTitle("实名认证");
        mNameView = (TextView) findViewById(R.id.tv_real_name);
        mCertNoView = (TextView) findViewById(R.id.tv_cert_no);
        String name = getIntent().getStringExtra("name");
        String idCard = getIntent().getStringExtra("idCard");
        // Both extras are needed; if only one is present, the server is asked for both values.
        if (name != null && idCard != null) {
            show(name, idCard);
        } else {
            RxObservable.create(ApiFactory.getInstance().getUserApi().getUserAuthInfo(), mTag)
                    .subscribe(new ApiDefaultObserver<UserAuthInfo>() {
                        @Override
                        protected void onError(String message) {
                            AppUI.failed(getContext(), message);
                        }

                        @Override
                        protected void accept(UserAuthInfo info) {
                            // The server's values go through the same masking as the extras.
                            show(info.getRealName(), info.getCertNo());
                        }
                    });
        }
    }

    private void show(String name, String certNo) {
        mNameView.setText("真实姓名：" + name);
        mCertNoView.setText("身份证号：" + blockingCertNo(certNo));
    }

    /**
     * The first 3 and last 4 characters with the rest as stars, e.g. 110************012X.
     */
    static String blockingCertNo(String certNo) {
        // null, and numbers shorter than 8 characters, come back unchanged. With 7 characters, 3
        // kept at the start and 4 at the end would leave nothing to hide.
        if (certNo == null || certNo.length() < 8) {
            return certNo;
        }
        StringBuilder text = new StringBuilder(certNo.substring(0, 3));
        // One star per hidden character, so the length stays the same. 18 characters give 3 + 11
        // stars + 4, and 8 characters give 3 + 1 star + 4.
        for (int i = 3; i < certNo.length() - 4; i++) {
            text.append('*');
        }
        return text.append(certNo.substring(certNo.length() - 4)).toString();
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
