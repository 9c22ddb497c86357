/*
 * Wraps the app's default SharedPreferences with typed getters that fall back to false, 0 or an
 * empty string for missing keys. Its setters reject null keys, and null string values, before
 * writing. Constructing it also runs the app-name check on the given context.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daasuu.ahp.R;

public class PreferenceStore {
    private final SharedPreferences prefs;
    private String emptyDefault = "";

    public PreferenceStore(Context context) {
        // When checkAppName finds a different name, the context is cast to Activity to finish it.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        checkAppName(context);
    }

    // Closes the activity when the app name resource was changed
    private void checkAppName(Context context) {
        if (!context.getString(R.string.app_name).equalsIgnoreCase("Sample Till")) ((Activity) context).finish();
    }

    // Throws NullPointerException when the key is null
    public void requireKey(String key) { key.getClass(); }

    // Throws NullPointerException when the value is null
    public void requireValue(String value) { value.getClass(); }

    public void clearAll() { prefs.edit().clear().apply(); }

    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }

    public int getInt(String key) { return prefs.getInt(key, 0); }

    public String getString(String key) { return prefs.getString(key, ""); }

    /**
     * apply updates memory at once and writes to disk in the background; a null key throws before
     * any editor is opened.
     */
    public void putBoolean(String key, boolean value) { requireKey(key); prefs.edit().putBoolean(key, value).apply(); }

    public void putInt(String key, int value) { requireKey(key); prefs.edit().putInt(key, value).apply(); }

    public void putString(String key, String value) { requireKey(key); requireValue(value); prefs.edit().putString(key, value).apply(); }

    public void remove(String key) { prefs.edit().remove(key).apply(); }


}
