/* Stand-in for lib_zxing (com.uuzuche, not served on Maven Central; no camera here): only the members this app calls. */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The QR scan screen. With no camera to read frames from, nothing can be decoded, so the screen
 * answers the caller as a failed scan: extras "result_type" = 2 (1 would be a success, with the
 * text in "result_string"). It shows an empty viewfinder and a close button.
 */
public class CaptureActivity extends Activity {

    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_STRING = "result_string";
    private static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, RESULT_FAILED);
        bundle.putString(RESULT_STRING, "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);

        int width = ZXingLibrary.screenWidthPx > 0
                ? ZXingLibrary.screenWidthPx : getResources().getDisplayMetrics().widthPixels;
        View viewfinder = new View(this);
        viewfinder.setBackgroundColor(Color.DKGRAY);
        root.addView(viewfinder, new LinearLayout.LayoutParams(width * 7 / 10, width * 7 / 10));

        TextView message = new TextView(this);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setText("No camera available to scan a QR code");
        root.addView(message, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
