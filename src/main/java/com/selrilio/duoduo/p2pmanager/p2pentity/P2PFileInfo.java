package com.selrilio.duoduo.p2pmanager.p2pentity;

/**
 * One file of a transfer: its name, kind, size in bytes and local path.
 */
public class P2PFileInfo {
    public String name;
    public int type;
    /**
     * Bytes; a send replaces it with the file's length before the header.
     */
    public long size;
    public String path;
}
