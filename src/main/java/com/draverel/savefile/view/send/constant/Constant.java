/*
 * Shared constants for the send screens: a fixed host address, a hotspot name prefix read from the
 * app name, and message codes.
 */
package com.draverel.savefile.view.send.constant;

import com.draverel.savefile.R;
import com.draverel.savefile.util.MyApplication;

public class Constant {
    public static final String FREE_SERVER = "192.168.43.1";

    /**
     * Read through MyApplication when the class is first loaded, so the application instance must
     * already exist by then.
     */
    public static final String WIFI_HOT_SPOT_SSID_PREFIX = MyApplication.getInstance().getString(R.string.app_name);

    public interface MSG {
        public final static int PICTURE_OK = 0;
        public final static int APP_OK = 1;
    }
}
