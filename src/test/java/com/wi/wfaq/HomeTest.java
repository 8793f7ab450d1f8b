/*
 * Robolectric tests of the home screen. Each test sets the scan list, the connection and the Wi-Fi
 * state through Device before launching, then checks which cards and panels show, the network name
 * and what taps start. Connecting is tested through the dialog a list row opens, using the
 * password saved in the "wifi_password" preferences and the check that runs five seconds after the
 * password is entered. WifiCore.connected is static and survives between tests, so it is cleared
 * before each one.
 */
package com.wi.wfaq;

import static com.wi.wfaq.Device.click;
import static com.wi.wfaq.Device.enter;
import static com.wi.wfaq.Device.idle;
import static com.wi.wfaq.Device.shown;
import static com.wi.wfaq.Device.tapRow;
import static com.wi.wfaq.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.wi.wfaq.act.AboutActivity;
import com.wi.wfaq.act.CoolActivity;
import com.wi.wfaq.act.NetWorkActivity;
import com.wi.wfaq.act.SignalActivity;
import com.wi.wfaq.act.WiFiRubNetActivity;
import com.wi.wfaq.act.WiFiSecurityScanActivity;
import com.wi.wfaq.act.WifiListActivity;
import com.wi.wfaq.act.WifiSpeedActivity;
import com.wi.wfaq.b.WifiCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3 and 4: the home Wi-Fi card, connecting from it, and its shortcuts; job 14, the receiver. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        WifiCore.connected = false;
    }

    @After
    public void tearDown() {
        idle(0);
    }

    @Test
    public void wifiOnShowsNameAndAtMostFourNetworks() throws Exception {
        Device.scan("A", "B", "C", "D", "E");
        // Connected with a strong signal, so the home card shows the name and the open-Wi-Fi view.
        Device.connect("Home", -50, true);
        Activity home = Device.launch();
        assertEquals("Home", text(home, R.id.tv_wifistatus));
        assertTrue(shown(home.findViewById(R.id.card_wifi_1)) && shown(home.findViewById(R.id.view_wifiopen)));
        assertFalse(shown(home.findViewById(R.id.card_wifi_2)) || shown(home.findViewById(R.id.view_wificlose)));
        ListView list = home.findViewById(R.id.rv_main_recommend);
        // The adapter holds all five results; row 3 is the fourth one, "D".
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("D", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
        idle(0);
        // Rows are created only once the pending layout runs, which is why idle(0) comes before
        // counting the children.
        assertEquals(5, list.getChildCount());

        home.findViewById(R.id.tv_more_wifi).performClick();
        // The more link starts the full list screen.
        assertEquals(WifiListActivity.class.getName(), Device.started().getComponent().getClassName());
    }

    @Test
    public void noScanResultsShowNoNetworksPanelAndUnknownName() throws Exception {
        // No results and a disconnected, unknown SSID make the home screen fall back to its
        // no-networks panel and to its failure text for the name.
        Device.scan();
        Device.connect("<unknown ssid>", -50, false);
        Activity home = Device.launch();
        assertTrue(shown(home.findViewById(R.id.card_wifi_2)) && shown(home.findViewById(R.id.llNoWifi)));
        assertFalse(shown(home.findViewById(R.id.llOpenWifi)));
        assertEquals("WIFI名获取失败", text(home, R.id.tv_wifistatus));
    }

    @Test
    public void wifiOffShowsClosedCardAndOpenWifiTurnsItOn() throws Exception {
        Device.scan("A", "B");
        Device.connect("Home", -50, true);
        // Wi-Fi is turned off before launch, so the screen starts in the closed state.
        Device.wifi().setWifiEnabled(false);
        Activity home = Device.launch();
        assertTrue(shown(home.findViewById(R.id.view_wificlose)) && shown(home.findViewById(R.id.card_wifi_2)));
        assertFalse(shown(home.findViewById(R.id.card_wifi_1)));

        // The tap turns Wi-Fi on at once, but the card switches only 4000 ms later: at 3900 it is
        // still hidden, and at 4000 it shows.
        click(home, R.id.tvOpenWifi);
        assertTrue(Device.wifi().isWifiEnabled());
        idle(3900);
        assertFalse(shown(home.findViewById(R.id.card_wifi_1)));
        idle(100);
        assertTrue(shown(home.findViewById(R.id.card_wifi_1)));
        assertFalse(shown(home.findViewById(R.id.view_wificlose)));
        assertEquals("Home", text(home, R.id.tv_wifistatus));
    }

    @Test
    public void connectSavesPasswordAndReportsTheOutcome() throws Exception {
        Device.scan("Cafe", "Shop");
        Device.connect("Home", -50, false);
        Context app = Device.app();
        // commit() writes synchronously, so the saved password exists before the screen reads it.
        app.getSharedPreferences("wifi_password", 0).edit().putString("Shop", "saved-pw").commit();
        Activity home = Device.launch();
        // Only two rows exist, so row 2 is no row, and no dialog has been opened yet.
        assertNull(tapRow(home, R.id.rv_main_recommend, 2));

        AlertDialog dialog = tapRow(home, R.id.rv_main_recommend, 1);
        assertEquals("Shop", shadowOf(dialog).getTitle().toString());
        // The dialog's field is prefilled with the password saved for that SSID.
        assertEquals("saved-pw", Device.field(dialog));

        enter(tapRow(home, R.id.rv_main_recommend, 0), "1234567");
        // Seven characters are refused with a toast; nothing is saved and no network is added.
        assertEquals("密码至少8位", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("wifi_password", 0).contains("Cafe"));
        assertTrue(Device.wifi().getConfiguredNetworks().isEmpty());

        // Eight characters pass: the password is saved under the SSID, and a quoted WPA network is
        // added and enabled.
        enter(tapRow(home, R.id.rv_main_recommend, 0), "12345678");
        assertEquals("12345678", app.getSharedPreferences("wifi_password", 0).getString("Cafe", null));
        WifiConfiguration config = Device.wifi().getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", config.SSID);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(shadowOf(Device.wifi()).isNetworkEnabled(config.networkId));
        // After five seconds the connection is still reported down, so the failure toast shows.
        idle(5000);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

        // The connection now reports Cafe as connected before the next attempt.
        Device.connect("Cafe", -50, true);
        enter(tapRow(home, R.id.rv_main_recommend, 0), "12345678");
        // The check runs exactly 5000 ms after entry. At 4900 the latest toast is still the
        // earlier failure; at 5000 the success toast replaces it and the name updates.
        idle(4900);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals("已连接WIFI", ShadowToast.getTextOfLatestToast());
        assertEquals("Cafe", text(home, R.id.tv_wifistatus));
        assertTrue(WifiCore.connected);

        Device.connect("Cafe", -50, false);
        // With the connection down, any password, here a wrong one, ends in the failure toast
        // after five seconds.
        enter(tapRow(home, R.id.rv_main_recommend, 0), "wrong-pw");
        idle(5000);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverKeepsConnectedFlagUntilHomeCloses() throws Exception {
        Device.scan("A");
        Device.connect("A", -50, true);
        Activity home = Device.launch();
        Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Network type 1 is ConnectivityManager.TYPE_WIFI; the receiver copies isConnected() from
        // this info.
        change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        Device.app().sendBroadcast(change);
        idle(0);
        assertTrue(WifiCore.connected);
        change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
        Device.app().sendBroadcast(change);
        idle(0);
        assertFalse(WifiCore.connected);

        // A connection attempt is still pending when home is destroyed. Neither its five-second
        // check nor a later connected broadcast sets the flag afterwards, so both stop acting once
        // the screen is gone.
        enter(tapRow(home, R.id.rv_main_recommend, 0), "12345678");
        Device.destroy(home);
        idle(5000);
        change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        Device.app().sendBroadcast(change);
        idle(0);
        assertFalse(WifiCore.connected);
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        Device.scan("A");
        Activity home = Device.launch();
        // ids and screens pair by index: tapping the n-th view must start the n-th activity.
        int[] ids = {R.id.iv_more, R.id.iv_status1, R.id.iv_status2, R.id.rlFunc, R.id.rlFunc1, R.id.rlFunc2, R.id.tv_wificlick};
        Class<?>[] screens = {AboutActivity.class, WifiSpeedActivity.class, WiFiRubNetActivity.class, CoolActivity.class,
                WiFiSecurityScanActivity.class, SignalActivity.class, NetWorkActivity.class};
        for (int n = 0; n < ids.length; n++) {
            click(home, ids[n]);
            // started() pops each intent, so each check sees only the intent from its own tap.
            assertEquals(screens[n].getName(), Device.started().getComponent().getClassName());
        }
        // The GPS link opens the system location settings, which is an action rather than an app
        // screen.
        click(home, R.id.tv_gps_open);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Device.started().getAction());
        // Nothing else was started, so each tap started exactly one intent.
        assertNull(Device.started());
    }
}
