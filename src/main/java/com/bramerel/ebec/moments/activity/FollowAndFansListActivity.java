/*
 * Shows the follow and fans list layout; onCreate only inflates it and does nothing else.
 */
package com.bramerel.ebec.moments.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramerel.ebec.home.R;

public class FollowAndFansListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_and_fans_list);
    }
}
