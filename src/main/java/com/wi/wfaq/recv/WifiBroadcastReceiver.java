/*
 * Copies each Wi-Fi network state change broadcast into the static WifiCore.connected flag, taking
 * the connected state from the NetworkInfo that the intent carries.
 */
package com.wi.wfaq.recv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.wi.wfaq.b.WifiCore;

/**
 * Keeps WifiCore.connected equal to the connected state that each network state change carries.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // An intent without the extra leaves the flag as it was.
        if (info != null) {
            WifiCore.connected = info.isConnected();
        }
    }
}
