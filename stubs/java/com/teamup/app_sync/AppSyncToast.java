// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.widget.Toast;

public class AppSyncToast {
    // Kind of popup; this stand-in shows every kind alike.
    public static final int ERROR_DANGER = 0;
    public static final int SHORT = Toast.LENGTH_SHORT;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showPopup(Context context, String title, String message, int type, int duration) {
        Toast.makeText(context, title + "\n" + message, duration).show();
    }
}
