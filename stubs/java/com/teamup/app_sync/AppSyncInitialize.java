// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;

public class AppSyncInitialize {
    // The other helpers take their context on each call, so there is nothing to set up.
    public static void init(Context context) {
    }
}
