/*
 * Builds the InoutFundParam handed to the fund-transfer pages. Exchange and member channel are
 * fixed, and the url is optional. App credentials, tokens and device id are set only when a
 * session token and stored SdkConfig exist. The app version name comes from the package manager.
 */
package com.bramerel.module;

import android.content.pm.PackageManager;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.InoutFundParam;
import com.bramerel.sdk.SdkConfig;
import com.blankj.utilcode.utils.Utils;
import com.rae.swift.RaeSharedPreferences;
import com.rae.swift.session.SessionManager;

public class InoutFundParamProvider {

    public static InoutFundParam get() {
        // Same as get(url) with no url set.
        return get(null);
    }

    public static InoutFundParam get(String url) {
        InoutFundParam inoutFundParam = new InoutFundParam();
        TokenInfo userToken = SessionManager.getDefault().getUserToken();
        inoutFundParam.setExchange("CB_GUOXIANG");
        inoutFundParam.setUrl(url);
        inoutFundParam.setMemberChannel("999");
        // SdkConfig is read from shared preferences through Utils.getContext(), so this depends on
        // Utils.init, which EBECBasicApplication runs on its background thread.
        SdkConfig sdkConfig = new RaeSharedPreferences(Utils.getContext()).create(SdkConfig.class);
        // If either the token or the config is missing, no credentials, tokens or device id are
        // set.
        if (userToken != null && sdkConfig != null) {
            inoutFundParam.setAccessToken(userToken.getAccessToken());
            inoutFundParam.setRefreshToken(userToken.getRefreshToken());
            inoutFundParam.setAppKey("YOUR_APP_KEY");
            inoutFundParam.setAppSecret("YOUR_APP_SECRET");
            inoutFundParam.setDeviceId(sdkConfig.getDeviceId());
        }
        try {
            // The version is left unset if the package lookup fails.
            inoutFundParam.setVersion(Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), PackageManager.GET_META_DATA).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return inoutFundParam;
    }
}
