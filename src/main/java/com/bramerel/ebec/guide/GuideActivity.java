/*
 * Decides at launch whether to show the swipe-through guide. If the stored version code equals the
 * installed one, it goes straight to AdvertisementActivity. Otherwise it requests permissions if
 * needed, stores the current version code, and fills the ViewPager with three inflated layouts,
 * the last of which holds a button tagged "enter". Tapping that button opens the ad screen and
 * finishes this one.
 */
package com.bramerel.ebec.guide;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.ebec.adapter.GuidePagerAdapter;
import com.bramerel.pay.R;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(com.bramerel.crossboarder.R.id.vp_guide)
    ViewPager vpGuide;
    /**
     * Pages in display order; only the last one gets the enter button wired.
     */
    private int[] pics = {R.layout.guide_view1, R.layout.guide_view2, R.layout.guide_view3};
    private TextView btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.crossboarder.R.layout.activity_guide);
        ButterKnife.bind(this);
        //在这里判断版本号
        int versionCode = getVersionCode();
        SharedPreferences sp = getSharedPreferences("version", MODE_PRIVATE);
        // The default 0 means a fresh install sees the guide, unless getVersionCode also returned
        // 0, in which case the guide is skipped.
        int sharedVersion = sp.getInt("versionCode", 0);
        if(versionCode == sharedVersion){
            toAdvert();
        }else{
            // Only write-storage access is checked, but when it is missing all four permissions
            // are requested together, and the guide is built without waiting for the answer.
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA
            ,};
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        777
                );
            }
            // The version is stored before the pages appear, so the guide shows once per version
            // even if the user leaves before pressing enter.
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("versionCode", versionCode);
            edit.commit();
            ArrayList<View> mViewList = new ArrayList<>();
            for(int i = 0;i<pics.length;i++){
                getLayoutInflater();
                View view = LayoutInflater.from(this).inflate(pics[i], null);
                if(i==pics.length-1){
                    btnEnter = (TextView) view.findViewById(R.id.btn_enter);
                    btnEnter.setTag("enter");
                    btnEnter.setOnClickListener(this);
                }
                mViewList.add(view);
            }

            GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(mViewList);
            vpGuide.setAdapter(guidePagerAdapter);
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private int getVersionCode() {
        int versionCode = 0;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onClick(View view) {
        // Only btnEnter is registered with this listener, and its tag is set before registration,
        // so getTag is not null here.
        if(view.getTag().equals("enter")){
            toAdvert();
        }
    }

    /**
     * finish removes the guide from the back stack, so Back from the ad screen does not return
     * here.
     */
    private void toAdvert(){
        Intent intent = new Intent(this, AdvertisementActivity.class);
        startActivity(intent);
        finish();
    }
}
