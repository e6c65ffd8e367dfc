package com.bramerel.basic.module.utils;

import android.os.CountDownTimer;

import com.bramerel.basic.ISendSmsView;

/**
 * The 60-second wait before an SMS code can be sent again. start(view) tells the view every
 * second (onSmsCountDown) and at the end (onSmsCountDownFinish). finish() stops the wait
 * without telling the view.
 */
public class SMSCountDownTimer extends CountDownTimer {

    private static final long TOTAL = 60 * 1000;
    private static final long INTERVAL = 1000;

    private ISendSmsView mView;
    private boolean mFinish = true;

    public SMSCountDownTimer() {
        super(TOTAL, INTERVAL);
    }

    public void start(ISendSmsView view) {
        mView = view;
        mFinish = false;
        cancel();
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int second = (int) Math.round(millisUntilFinished / 1000.0);
        if (mView != null) {
            mView.onSmsCountDown(second, second + "秒后重新获取");
        }
    }

    @Override
    public void onFinish() {
        mFinish = true;
        if (mView != null) {
            mView.onSmsCountDownFinish();
        }
    }

    /**
     * Stops the wait; a code can be sent again at once.
     */
    public void finish() {
        cancel();
        mFinish = true;
    }

    /**
     * Whether no wait is running.
     */
    public boolean isFinish() {
        return mFinish;
    }
}
