package com.selrilio.duoduo.httpserver.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class Network {

    /**
     * The device's IPv4 address on its network: the Wi-Fi address when connected, else the first
     * non-loopback IPv4 address of an interface that is up (a hotspot's own address), else
     * 127.0.0.1.
     */
    public static String getLocalIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Zero means Wi-Fi has no address, so the interface scan below runs instead.
        int ip = info == null ? 0 : info.getIpAddress();
        // Low byte first: 0x0101A8C0 reads as 192.168.1.1.
        if (ip != 0) {
            // WifiInfo keeps the address little-endian.
            return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null list means no interfaces, so the loopback fallback is returned.
            if (interfaces == null) return "127.0.0.1";
            for (NetworkInterface ni : Collections.list(interfaces)) {
                // Down and loopback interfaces are passed over; the first IPv4 address found wins,
                // and IPv6 addresses are never returned.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
            // no interface list: fall back below
        }
        return "127.0.0.1";
    }
}
