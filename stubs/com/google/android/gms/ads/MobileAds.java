// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads is not served and no ad network
// is reachable here): initializing does nothing, every ad load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
