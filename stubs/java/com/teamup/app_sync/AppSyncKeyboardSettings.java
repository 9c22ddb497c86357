// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class AppSyncKeyboardSettings {
    // context: the activity whose window has the keyboard.
    public static void hideKeyBoard(Context context) {
        imm(context).hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyBoard(Context context) {
        imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
