// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.Activity;
import android.view.Window;

public class AppSyncChangeNavigationColor {
    // Gives the navigation bar the status bar's (theme) colour.
    public static void change(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(window.getStatusBarColor());
    }
}
