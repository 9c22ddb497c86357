// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;
import java.util.ArrayList;

public class AppSyncAlertWithList {
    // Implemented by the activity that shows the list.
    public interface AlertDialogList {
        void selectedFromAlertDialogList(String item);
        void AlertDialogWithListDismissed();
    }

    public static void showListDialog(Context context, ArrayList<String> items, int iconRes, String title) {
        AlertDialogList listener = (AlertDialogList) context;
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (d, which) -> listener.selectedFromAlertDialogList(items.get(which)))
                .setOnCancelListener(d -> listener.AlertDialogWithListDismissed())
                .show();
    }
}
