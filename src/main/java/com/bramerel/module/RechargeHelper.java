package com.bramerel.module;

import android.app.Activity;

/**
 * Opens the recharge screen, or the sign-in screen first when the user is not signed in.
 */
public final class RechargeHelper {

    public static void toRecharge(Activity activity, UserStatus status) {
        if (!status.isLogin()) {
            AppRouter.routeToLogin(activity);
        } else {
            AppRouter.routeToRecharge(activity);
        }
    }
}
