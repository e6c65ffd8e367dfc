/*
 * Fills the profile views twice. First it uses the user cached in SessionManager, so the screen is
 * not blank, and then the result of getUserInfo, which also replaces the cached user. show reads
 * every field from one UserInfo and looks the views up on each call. The request carries mTag and
 * is disposed in onDestroy.
 */
package com.bramerel.ebec.user.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.user.R;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

/**
 * The signed-in user's profile, opened from the avatar, name or phone of the mine screens: avatar,
 * name, masked phone, invitation code and real-name state. Shows the session's user at once and
 * again after reloading it from the server.
 */
public class UserInfoActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle("个人信息");
        UserInfo user = SessionManager.getDefault().getUser();
        // With no cached user the views stay as laid out until the server answers.
        if (user != null) {
            show(user);
        }
        RxObservable.create(ApiFactory.getInstance().getUserApi().getUserInfo(), mTag)
                .subscribe(new ApiDefaultObserver<UserInfo>() {
                    // Errors are silent; whatever the cached user filled in stays on screen.
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(UserInfo userInfo) {
                        // Stored before showing, so other screens that read the session get the
                        // fresh user.
                        SessionManager.getDefault().setUser(userInfo);
                        show(userInfo);
                    }
                });
    }

    private void show(UserInfo user) {
        // A null picture skips Glide and leaves the avatar view unchanged.
        if (user.getUserPic() != null) {
            Glide.with(this).load(user.getUserPic()).into((ImageView) findViewById(R.id.img_avatar));
        }
        ((TextView) findViewById(R.id.tv_user_name)).setText("昵称：" + user.getUserName());
        ((TextView) findViewById(R.id.tv_mobile)).setText("手机号：" + Rx.blockingPhone(user.getMobile()));
        ((TextView) findViewById(R.id.tv_invitation_code)).setText("邀请码：" + user.getInvitationCode());
        ((TextView) findViewById(R.id.tv_real_name)).setText("实名认证：" + getString(user.isPassRealNameVerify()
                ? R.string.realname_hasverify : R.string.realname_notyet));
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
