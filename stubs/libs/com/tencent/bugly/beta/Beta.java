/* Stand-in for Bugly's upgrade SDK (an update service that can't run here): only the members this app calls. */
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;

public class Beta {

    /** Delay before the first upgrade check, in milliseconds. */
    public static long initDelay;

    /** Hooks Tinker's application delegate: TinkerManager then answers with its application. */
    public static void installTinker(ApplicationLike applicationLike) {
        TinkerManager.application = applicationLike.getApplication();
    }

    /** No upgrade service here: the installed version is the newest. */
    public static void checkUpgrade() {
        if (TinkerManager.application != null) {
            Toast.makeText(TinkerManager.application, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
