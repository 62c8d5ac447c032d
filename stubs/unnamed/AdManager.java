// Stand-in for the app's ad wrapper (banner and interstitial ads): ad services are not rebuilt
// here, so it never has an ad. The banner's failure callback runs, so the banner stays hidden, and
// an interstitial step runs its continuation at once.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    private String adUnitId;

    public AdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadBanner(ViewGroup container, Runnable onFailed) {
        AppLogger.log("DCM", "=====>no banner for " + adUnitId);
        onFailed.run();
    }

    public void showInterstitial(Runnable onClosed) {
        onClosed.run();
    }
}
