// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSyncCurrentDate {
    public static String getDate() {
        return getDateTimeInFormat("dd-MM-yyyy");
    }

    public static String getTime() {
        return getDateTimeInFormat("hh:mm a");
    }

    public static String getDateTimeInFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
