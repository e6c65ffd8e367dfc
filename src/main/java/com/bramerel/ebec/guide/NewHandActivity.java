/*
 * Steps through four tutorial images, one per tap on the image, and then routes to the main
 * screen; skip routes there at once. click counts the taps, and init maps 0 to 3 to an image and
 * any higher count to toHome. The class is registered under an ARouter path so it can be opened by
 * path.
 */
package com.bramerel.ebec.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;

@Route(path = "/guide/newhand")
public class NewHandActivity extends Activity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(com.bramerel.crossboarder.R.id.tv_skip)
    TextView tvSkip;
    /**
     * Held only in memory, starting at 0 for the first image.
     */
    private int click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.crossboarder.R.layout.activity_new_hand);
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        switch (click){
            case 0:
                iv.setImageResource(R.drawable.ddtj1);
                break;
            case 1:
                iv.setImageResource(R.drawable.ddtj2);
                break;
            case 2:
                iv.setImageResource(R.drawable.ddtj3);
                break;
            case 3:
                iv.setImageResource(R.drawable.ddtj4);
                break;
            // The fourth tap makes click 4, which reaches this branch.
            default:
                toHome();
                break;
        }
    }

    private void toHome(){
        AppRouter.routeToMain(this);
        // finish keeps Back on the main screen from returning to the tutorial.
        finish();
    }

    @OnClick({R.id.iv, com.bramerel.crossboarder.R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv:
                click++;
                init();
                break;
            case com.bramerel.crossboarder.R.id.tv_skip:
                toHome();
                break;
        }
    }

}
