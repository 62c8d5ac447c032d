package unnamed;

import android.util.Log;

/**
 * The app's log: log for what happens, debug for tracing values.
 */
public class AppLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
