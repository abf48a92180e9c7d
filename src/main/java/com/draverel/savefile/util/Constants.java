package com.draverel.savefile.util;

public class Constants {

    /**
     * FileChooser receives the ordinal of one of these, so the order must stay as it is.
     */
    public enum SELECTION_MODES {
        /**
         * Add new modes only at the end. MULTIPLE_SELECTION must stay ordinal 1.
         */
        SINGLE_SELECTION, MULTIPLE_SELECTION
    }

    /**
     * Package names listed under "Popular apps" in the send screen's apps tab.
     */
    public static final String[] POPULAR_APPS = {
            "com.facebook.katana", "com.facebook.orca", "com.instagram.android", "com.whatsapp",
            "com.google.android.youtube", "com.twitter.android", "com.zing.zalo", "com.skype.raider",
            "org.telegram.messenger", "com.viber.voip", "com.snapchat.android", "com.zhiliaoapp.musically",
            "com.spotify.music", "com.netflix.mediaclient", "com.pinterest"
    };
}
