/*
 * Compares the running API level with the release each feature first appeared in: Q for blend mode
 * filters, Lollipop for bar colors.
 */
package unnamed;

import android.os.Build;

/**
 * Platform feature checks.
 */
public class VersionUtil {
    public static boolean supportsBlendModeFilter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean supportsBarColors() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
