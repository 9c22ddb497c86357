// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.ProgressDialog;
import android.content.Context;

public class AppSyncPleaseWait {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String message, boolean cancelable) {
        stopDialog(context);
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void stopDialog(Context context) {
        if (dialog != null) dialog.dismiss();
    }
}
