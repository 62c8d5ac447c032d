// Stand-in for com.google.ads.consent.ConsentInformation (the ads consent library, not served by
// any registry; an ads service is not rebuilt here). Without the consent server the user's
// location is unknown, which the real library reports as "in the EEA or unknown".
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
