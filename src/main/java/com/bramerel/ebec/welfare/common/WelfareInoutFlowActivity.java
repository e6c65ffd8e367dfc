/*
 * Target of the in-out flow links on the bonus and income count screens; onCreate only inflates
 * its layout.
 */
package com.bramerel.ebec.welfare.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramerel.ebec.home.R;

public class WelfareInoutFlowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_inout_flow);
    }
}
