// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;

public class AppSyncCustomDialog {
    public static View view2;
    private static Dialog dialog;

    // Shows the layout centred on a full-screen window of the given dim colour; view2 is the layout's root.
    public static void showDialog(Context context, int layoutRes, int dimColorRes, boolean cancelable) {
        stopPleaseWaitDialog(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, dimColorRes)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        view2 = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((FrameLayout.LayoutParams) view2.getLayoutParams()).gravity = Gravity.CENTER;
        dialog.show();
    }

    public static void stopPleaseWaitDialog(Context context) {
        if (dialog != null) dialog.dismiss();
    }
}
