package com.draverel.savefile.view.send.sdk.cache;

import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Files waiting to be sent; the send screens fill it and the radar screen empties it once sent.
 */
public class Cache {
    /**
     * Shared static list; RadarScanActivity sends a copy and clears it on exit.
     */
    public static final List<P2PFileInfo> selectedList = new ArrayList<>();
}
