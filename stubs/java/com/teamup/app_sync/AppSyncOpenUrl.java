// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncOpenUrl {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
