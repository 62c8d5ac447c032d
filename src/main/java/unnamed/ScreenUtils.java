/*
 * Reports the device display width in pixels from system-wide resources, without needing a
 * Context.
 */
package unnamed;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Retorna ancho pantalla.
     */
    public static int getScreenWidth(){
        return(Resources.getSystem().getDisplayMetrics().widthPixels);
    }
}
