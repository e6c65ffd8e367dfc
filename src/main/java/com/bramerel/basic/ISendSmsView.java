package com.bramerel.basic;

/**
 * A view that sends an SMS code and shows the resend countdown (see SMSCountDownTimer).
 */
public interface ISendSmsView {

    void onSmsSuccess();

    void onSmsFailed(String message);

    /**
     * @param second seconds left
     * @param text   the text to show on the send button
     */
    void onSmsCountDown(int second, String text);

    void onSmsCountDownFinish();
}
