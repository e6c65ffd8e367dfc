/*
 * Shows a splash ad fetched from a remote JSON service under a seconds countdown, then leaves for
 * a first-start screen or the main screen. onCreate starts a background thread that runs
 * loadAdImg. When the reply code is SUCCESS, the image loads on the UI thread and the countdown
 * takes the server's time; on any other code, or on any exception, the default count of 5 is used.
 * The runnable ticks once a second through handler and calls toMain when the count reaches zero,
 * and tapping the counter calls toMain early.
 */
package com.bramerel.ebec.guide;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.crossboarder.R;
import com.bramerel.module.AppRouter;
import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AdvertisementActivity extends AppCompatActivity {

    @BindView(com.bramerel.pay.R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_ad)
    ImageView ivAd;

    /**
     * Read from preferences with a default of true, and set to false by toMain once the
     * first-start route has been taken.
     */
    private boolean isFisrtStart;
    private SharedPreferences sp;

    /**
     * Seconds left on the countdown; 5 stays in effect when the ad request fails and is replaced
     * by the server's time on success.
     */
    private int recLen=5;
    /**
     * Created during field initialization on the main thread, so runnables posted from the loader
     * thread still run on the main thread.
     */
    Handler handler=new Handler();
    /**
     * The server's time is cast from double by truncation, so 4.9 becomes 4.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_advertisement);
            ButterKnife.bind(this);

        sp = getSharedPreferences("firstStart", MODE_PRIVATE);
        isFisrtStart = sp.getBoolean("isFirstStart", true);


        // OkHttp's execute blocks, so the request runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAdImg();
            }
        }).start();
    }

    private void loadAdImg() {
        String adurl="https://ads.example/adgox/HD";
        OkHttpClient client=new OkHttpClient();
        Request request = new Request.Builder().url(adurl).build();
        final Call call=client.newCall(request);
        try {
            Response response=call.execute();
            JSONObject json=new JSONObject(response.body().string());
            Log.i("hhh",json.toString());
            String code=json.optString("code");
            if(!"SUCCESS".equals(code)){
                // Starts the countdown from the default 5; the first tick comes one second later.
                handler.postDelayed(runnable,1000);
            }else {
                // If data is absent, optJSONObject returns null and the next line throws, and the
                // catch below falls back to the default countdown.
                final JSONObject data=json.optJSONObject("data");
                final String image=data.optString("image");
                // A missing time makes optDouble return NaN, which casts to 0; recLen then becomes
                // 0, and the first tick takes it to -1 and calls toMain after one second.
                time = (int)data.optDouble("time");
                AdvertisementActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getApplicationContext())
                                .load(image)
                                .into(ivAd);
                        // Set before the first post, so a time of 3 shows 2 and then 1, and calls
                        // toMain on the third tick.
                        recLen = time;
                        handler.postDelayed(runnable,1000);

                    }
                });
            }
        } catch (Exception e) {
            handler.postDelayed(runnable,1000);
            e.printStackTrace();
        }

    }

    @OnClick({com.bramerel.pay.R.id.tv_count,R.id.iv_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the counter has a case here, so only it leaves the screen early.
            case com.bramerel.pay.R.id.tv_count:
                toMain();
                break;
        }
    }

    private void toMain(){
        // commit writes the flag synchronously, so the first-start route is taken only once.
        if (isFisrtStart) {
            AppRouter.routeToNewhand(this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirstStart",false);
            editor.commit();
            // Removes any pending tick so it cannot call toMain a second time after finish.
            handler.removeCallbacks(runnable);
            finish();
        } else {
            AppRouter.routeToMain(this);
            handler.removeCallbacks(runnable);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // The ad answer may start the ticks after a skip or Back already left the screen.
            if (isFinishing()) {
                return;
            }
            // From recLen 5 the label reads 4, 3, 2, 1, and the fifth tick calls toMain.
            recLen--;
            if(recLen<=0){
                toMain();
            }else {
                tvCount.setText("点击跳过 "+recLen);
                handler.postDelayed(this,1000);
            }
        }
    };
}
