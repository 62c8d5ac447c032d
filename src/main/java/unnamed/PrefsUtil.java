/*
 * Reads and writes one private preferences file named after the package. Setters use apply, which
 * updates memory at once and writes to disk in the background. A read right after a set in the
 * same process therefore sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: counters, the reminder time ("H:mm") and the completed percent, the
 * last two as text, "" when unset.
 */
public class PrefsUtil {
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_REMINDER_TIME = "reminder_time";

    /**
     * Looked up on every call; Android caches the instance per file name, so each lookup returns
     * the same object.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The given default is returned when the key was never written.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A key never written reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getProgress(Context context) {
        // An unset percent reads as the empty string, not null.
        return prefs(context).getString(KEY_PROGRESS, "");
    }

    public static void setProgress(Context context, String progress) {
        prefs(context).edit().putString(KEY_PROGRESS, progress).apply();
    }

    public static String getReminderTime(Context context) {
        return prefs(context).getString(KEY_REMINDER_TIME, "");
    }

    public static void setReminderTime(Context context, String time) {
        prefs(context).edit().putString(KEY_REMINDER_TIME, time).apply();
    }
}
