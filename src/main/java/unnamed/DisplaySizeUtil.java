package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display, as {width, height} in pixels.
 */
public class DisplaySizeUtil {
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
