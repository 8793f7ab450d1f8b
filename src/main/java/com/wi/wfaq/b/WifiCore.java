/*
 * Wraps the system WifiManager for the screens. Each query asks the manager afresh, and the two
 * connection getters refresh wifiInfo through updateConnectionInfo() before reading it. Connecting
 * takes createWifiConfig() followed by addNetwork(). The static connected flag is separate shared
 * state written by WifiBroadcastReceiver, while isWifiConnected() asks ConnectivityManager instead
 * of WifiManager.
 */
package com.wi.wfaq.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi core: state, scanning, the current connection and connecting, through WifiManager.
 */
public class WifiCore {

    /** Number of signal levels that getSignalLevel() reports, 0 to SIGNAL_LEVELS - 1. */
    private static final int SIGNAL_LEVELS = 5;

    /** Whether a Wi-Fi network is connected, as last reported; kept by WifiBroadcastReceiver. */
    public static boolean connected;

    private final WifiManager wifiManager;
    /**
     * Holds the connection info from the last refresh; it is null until the first refresh.
     */
    private WifiInfo wifiInfo;

    public WifiCore(Context context) {
        // The manager is taken from the application context, so this object does not hold on to
        // the activity that built it.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether Wi-Fi is on. */
    public boolean isWifiEnabled(Context context) {
        return wifiManager.isWifiEnabled();
    }

    /** Turns Wi-Fi on. */
    public void openWifi(Context context) {
        wifiManager.setWifiEnabled(true);
    }

    /** Starts a scan. */
    public void startScan(Context context) {
        wifiManager.startScan();
    }

    /** The current scan results. */
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /** Refreshes the connection info. */
    public void updateConnectionInfo(Context context) {
        wifiInfo = wifiManager.getConnectionInfo();
    }

    /** The connected network's SSID as the system gives it (quoted), or "" when there is none. */
    public String getSSID() {
        // Refreshing first makes the name reflect the connection at the moment of the call.
        updateConnectionInfo(null);
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        return ssid == null ? "" : ssid;
    }

    /** The connected network's signal level, from 0 to SIGNAL_LEVELS - 1. */
    public int getSignalLevel() {
        updateConnectionInfo(null);
        // With 5 levels the result is 0 to 4; an RSSI of -55 dBm or stronger, such as the -50 used
        // in tests, gives 4.
        return wifiInfo == null ? 0 : WifiManager.calculateSignalLevel(wifiInfo.getRssi(), SIGNAL_LEVELS);
    }

    /** The configuration for a network; type 3 is WPA with the given pre-shared key. */
    public WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The framework expects a quoted SSID, so Cafe is stored as "\"Cafe\"".
        config.SSID = "\"" + ssid + "\"";
        if (type == 3) {
            // The key is quoted too, which marks it as a passphrase rather than hex. Any other
            // type leaves the key and key management unset.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Adds the network and connects to it. */
    public void addNetwork(WifiConfiguration config) {
        // addNetwork returns the new network's id, which enableNetwork uses; passing true makes
        // the system try this network and disable the others.
        int networkId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(networkId, true);
    }

    /** Whether a Wi-Fi network is connected. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When there is no Wi-Fi NetworkInfo, the network counts as not connected.
        return info != null && info.isConnected();
    }
}
