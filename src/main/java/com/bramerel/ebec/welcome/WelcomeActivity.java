/*
 * Shows a full-screen splash that animates the logo and name, then opens GuideActivity and closes
 * itself. onCreate posts the animation so that it runs after layout, when the logo's size is known
 * for the rotation pivot. The set fades in over 1 second, then spins the logo once around the Y
 * axis for 2 seconds, and its end callback routes onward. routeToAdvert and routeToMain are other
 * exits that also finish the splash.
 */
package com.bramerel.ebec.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.ebec.guide.AdvertisementActivity;
import com.bramerel.ebec.guide.GuideActivity;
import com.bramerel.ebec.home.Rotate3dAnimation;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;

public class WelcomeActivity extends AppCompatActivity{
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(com.bramerel.ui.R.id.tv_name)
    TextView mTvName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.bramerel.crossboarder.R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Posting waits for layout so that getWidth and getHeight are non-zero for the pivot.
        mIvLogo.post(new Runnable() {
            @Override
            public void run() {
                startAnimiate();
            }
        });
    }

    private void startAnimiate() {
        //组合动画集合
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        animationSet.addAnimation(alphaAnimation);
        // The pivot is the logo's center, e.g. a 200 by 200 logo rotates about (100, 100).
        float centerX = mIvLogo.getWidth()/2f;
        float centerY = mIvLogo.getHeight()/2f;
        float centerZ = 0;
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0,360, centerX, centerY, centerZ, Rotate3dAnimation.ROTATE_Y_AXIS, true);
        rotate3dAnimation.setInterpolator(new LinearInterpolator());
        rotate3dAnimation.setDuration(2000);
        // The spin starts after the 1-second fade, so the set ends after 3 seconds.
        rotate3dAnimation.setStartOffset(1000);
        animationSet.addAnimation(rotate3dAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once when the whole set ends, which is after the spin.
                routetoGuide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //给图片开启动画
        mIvLogo.startAnimation(animationSet);
        // The name only fades in, reusing the same 1-second alpha animation.
        mTvName.startAnimation(alphaAnimation);
    }

    private void routetoGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        // Finishing removes the splash so Back does not return to it.
        finish();
    }

    private void routeToAdvert() {
        Intent intent = new Intent(this, AdvertisementActivity.class);
        startActivity(intent);
        finish();
    }

    private void routeToMain() {
        AppRouter.routeToMain(this);
        finish();
    }
}
