package unnamed;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Fetches the app config from the content server and keeps it until clearCache.
 */
public class AppConfigManager {
    private static AppConfigModel cached;

    /** Blocks; null when offline or when the fetch or the parse fails. */
    public static synchronized AppConfigModel fetchConfig(Context context) {
        if (cached == null && NetworkUtil.isOnline(context)) {
            try {
                cached = new Gson().fromJson(CourseApi.get(CourseApi.getBaseUrl() + "api/config"),
                        AppConfigModel.class);
            } catch (Exception e) {
                AppLogger.log("DCM", "=====>fetch config failed: " + e);
            }
        }
        return cached;
    }

    public static synchronized void clearCache() {
        cached = null;
    }
}
