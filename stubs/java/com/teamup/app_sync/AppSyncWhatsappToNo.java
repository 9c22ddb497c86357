// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncWhatsappToNo {
    // Opens a WhatsApp chat with the number (click-to-chat link), the message filled in.
    public static void sendToNo(Context context, String number, String message) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number + "?text=" + Uri.encode(message))));
    }
}
