// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncSMS {
    public static void sms(Context context, String number, String message) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body", message));
    }
}
