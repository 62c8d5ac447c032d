// Stand-in for the app's ads-consent manager over Google's consent service, which is not rebuilt
// here: as no ads are ever shown, its consent dialog only says so.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.brirora.cursoforextrading.R;

public class AdsSdkManager {
    private static final AdsSdkManager instance = new AdsSdkManager();

    public static AdsSdkManager getInstance() {
        return instance;
    }

    public void showConsentDialog(Activity activity, Object privacyUrl, Object listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_setting_ads)
                .setMessage(R.string.info_no_ads)
                .setPositiveButton(R.string.title_ok, null)
                .show();
    }
}
