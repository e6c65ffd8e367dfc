/*
 * Builds the JsInteractedInfo passed to web pages. Exchange and member channel are fixed. App
 * credentials and session tokens are added only when a user token and a stored SdkConfig are both
 * present. Unlike InoutFundParamProvider, it sets no url, device id or version.
 */
package com.bramerel.module;

import android.content.Context;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.JsInteractedInfo;
import com.bramerel.sdk.SdkConfig;
import com.rae.swift.RaeSharedPreferences;
import com.rae.swift.session.SessionManager;

public class JsInteractedFactory {

    public static JsInteractedInfo getJsInteractedInfo(Context context) {
        JsInteractedInfo info = new JsInteractedInfo();

        TokenInfo userToken = SessionManager.getDefault().getUserToken();
        info.setExchange("CB_GUOXIANG");
        info.setMemberChannel("999");
        // Uses the caller's application context, so an activity or any other context works here.
        SdkConfig sdkConfig = new RaeSharedPreferences(context.getApplicationContext()).create(SdkConfig.class);
        if (userToken != null && sdkConfig != null) {
            info.setAppKey("YOUR_APP_KEY");
            info.setAppSecret("YOUR_APP_SECRET");
            info.setAccessToken(userToken.getAccessToken());
            info.setRefreshToken(userToken.getRefreshToken());
        }
        return info;
    }

}
