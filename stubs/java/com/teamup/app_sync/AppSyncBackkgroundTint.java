// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

public class AppSyncBackkgroundTint {
    public static void setBackgroundTint(int colorRes, View view, Context context) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    public static void setTintToImage(int colorRes, ImageView imageView, Context context) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }
}
