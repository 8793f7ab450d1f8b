package com.wi.wfaq.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wi-Fi list: a row per network showing its SSID.
 */
public class c extends b {

    public c(Context context, List<ScanResult> list) {
        super(context, list);
    }
}
