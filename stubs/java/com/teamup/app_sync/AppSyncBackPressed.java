// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.Activity;
import android.os.SystemClock;

public class AppSyncBackPressed {
    private static long lastPress = -2000;

    // Back: a second press within 2 s of the first finishes the activity; the first asks for it.
    public static void enable(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPress < 2000) {
            lastPress = -2000;
            activity.finish();
        } else {
            lastPress = now;
            AppSyncToast.showToast(activity, "Press back again to exit");
        }
    }
}
