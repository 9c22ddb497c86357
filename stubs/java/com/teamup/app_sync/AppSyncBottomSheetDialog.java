// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AppSyncBottomSheetDialog {
    public static View view2;
    private static BottomSheetDialog dialog;

    // A bottom sheet with the sheet's plain square corners; view2 is the layout's root.
    public static void showSquared(Context context, int layoutRes, boolean cancelable) {
        dismiss(context);
        dialog = new BottomSheetDialog(context);
        view2 = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(view2);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null) dialog.dismiss();
    }
}
