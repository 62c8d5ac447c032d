package unnamed;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels on this display.
 */
public class DisplayUtil {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
