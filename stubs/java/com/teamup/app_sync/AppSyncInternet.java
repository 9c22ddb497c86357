// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppSyncInternet {
    public static boolean isConnectionAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
