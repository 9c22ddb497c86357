// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.Activity;
import androidx.core.app.ActivityCompat;

public class AppSyncPermissions {
    public static void askPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
