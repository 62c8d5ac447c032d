// Stand-in for the app's ads-consent manager over Google's consent service, which is not rebuilt
// here: there is no consent form to show, so the entry only logs.
package unnamed;

import android.app.Activity;

public class AdsSdkManager {
    private static final AdsSdkManager instance = new AdsSdkManager();

    public static AdsSdkManager getInstance() {
        return instance;
    }

    public void showConsentDialog(Activity activity, Object privacyUrl, Object listener) {
        AppLogger.log("DCM", "=====>no consent form without the consent service");
    }
}
