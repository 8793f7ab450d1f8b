/*
 * Shows scan results with WifiAdapter's rows unchanged, one SSID per line, and adds no behaviour
 * of its own.
 */
package com.wi.wfaq.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wi-Fi list: a row per network showing its SSID.
 */
public class WifiListAdapter extends WifiAdapter {

    public WifiListAdapter(Context context, List<ScanResult> list) {
        super(context, list);
    }
}
