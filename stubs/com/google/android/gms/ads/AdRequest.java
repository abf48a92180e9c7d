// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads is not served; no ad network
// here, so every request ends in ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
