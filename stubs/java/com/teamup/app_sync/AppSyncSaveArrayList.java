// Stand-in for the AppSync helper library, written from this app's callers.
package com.teamup.app_sync;

import com.google.gson.Gson;
import java.util.ArrayList;

public class AppSyncSaveArrayList {
    // The list as a JSON array text.
    public static String getListToJsonArray(ArrayList<?> list) {
        return new Gson().toJson(list);
    }
}
