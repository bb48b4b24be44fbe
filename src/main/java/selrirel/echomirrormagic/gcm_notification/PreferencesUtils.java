/*
 * Reads and writes strings in the app's default SharedPreferences; getInstance builds a new
 * wrapper on each call, so nothing is cached between callers. AppListJSONParser keeps the exit
 * screen's JSON here under "exit_json".
 */
package selrirel.echomirrormagic.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's SharedPreferences.
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** The string kept under key, or "" when none was. */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * apply writes to disk in the background, but a getPrefString right after already sees the new
     * value.
     */
    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
