/*
 * Static wrappers that read and write booleans and ints in the app's default SharedPreferences,
 * looked up again from the given context on every call. Writes use apply, so the in-memory values
 * change at once and reach disk in the background.
 */
package selrirel.echomirrormagic.activities.echo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags and counts of the echo editor, kept in the app's SharedPreferences.
 */
public class SharedPreference {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The boxed default is unboxed for getInt, so a null default throws NullPointerException.
     */
    public static Integer getPreferenceCount(Context context, String key, Integer defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setPreferenceCount(Context context, String key, Integer value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
