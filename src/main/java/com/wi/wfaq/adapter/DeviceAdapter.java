/*
 * Shows each scan result in two lines, the network name above its BSSID, reusing WifiAdapter's row
 * handling.
 */
package com.wi.wfaq.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Device list: a row per entry showing its SSID and BSSID.
 */
public class DeviceAdapter extends WifiAdapter {

    public DeviceAdapter(Context context, List<ScanResult> list) {
        super(context, list);
    }

    @Override
    protected CharSequence text(ScanResult result) {
        // For example, "Cafe" with BSSID 02:00:00:00:00:00 gives "Cafe\n02:00:00:00:00:00".
        return result.SSID + "\n" + result.BSSID;
    }
}
