// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;

public class AppSyncYesNoDialog {
    // Implemented by the activity that asks; the keyword tells which question was answered.
    public interface dialogSayings {
        void greenSignal();
        void redSignal();
        void greenSignal(String keyword);
        void redSignal(String keyword);
    }

    public static void showDialog(Context context, String question, String keyword) {
        dialogSayings listener = (dialogSayings) context;
        new AlertDialog.Builder(context)
                .setMessage(question)
                .setPositiveButton("Yes", (d, which) -> listener.greenSignal(keyword))
                .setNegativeButton("No", (d, which) -> listener.redSignal(keyword))
                .show();
    }
}
