// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;

public class AppSyncTextUtils {
    public static boolean check_empty_and_null(String text) {
        return text != null && !text.isEmpty() && !text.equals("null");
    }

    // As above; toasts the message when the text is refused.
    public static boolean check_empty_and_null(String text, Context context, String message) {
        boolean ok = check_empty_and_null(text);
        if (!ok) AppSyncToast.showToast(context, message);
        return ok;
    }

    public static boolean check_empty(String text) {
        return text != null && !text.isEmpty();
    }
}
