/*
 * Customer purchase screen opened from WelfareMyuserActivity; onCreate only inflates its layout,
 * with no bound views, click handling or data loading.
 */
package com.bramerel.ebec.welfare.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramerel.ebec.home.R;

public class WelfareCustomerBuyActivity extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_welfare_customer_buy);
        }
}
