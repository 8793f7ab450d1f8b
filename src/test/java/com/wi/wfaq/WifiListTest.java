/*
 * Checks the Wi-Fi list opened from the footer of the home list. Rows follow the reported
 * networks, and tapping a row asks for a password. A valid password is saved and used to connect,
 * and 5000 ms later a toast tells whether it worked. open clears the static WifiCore.connected and
 * connects to Home before launch, so each test starts from the same state. Pull to refresh is
 * checked to rebuild the rows so that taps reach the new networks.
 */
package com.wi.wfaq;

import static com.wi.wfaq.Device.click;
import static com.wi.wfaq.Device.enter;
import static com.wi.wfaq.Device.idle;
import static com.wi.wfaq.Device.tapRow;
import static com.wi.wfaq.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wi.wfaq.act.WiFiSecurityScanActivity;
import com.wi.wfaq.act.WifiListActivity;
import com.wi.wfaq.b.WifiCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Job 5: the Wi-Fi list, opened from the home list's footer. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    @After
    public void tearDown() {
        ShadowWifiManager.setSignalLevelInPercent(1f);
        idle(0);
    }

    private static WifiListActivity open() throws Exception {
        // connected is static on WifiCore and would otherwise keep a value from an earlier test.
        WifiCore.connected = false;
        Device.connect("Home", -60, true);
        return Device.open(Device.launch(), R.id.tv_more_wifi);
    }

    private static String row(WifiListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.wifi_list_view);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void listsNetworksCurrentNameSignalAndConnects() throws Exception {
        // Set before opening so the header icon reads it; 0.5 shows as drawable level 2.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        Device.scan("A", "B", "C", "D", "E", "F");
        WifiListActivity list = open();
        assertEquals(6, ((ListView) list.findViewById(R.id.wifi_list_view)).getAdapter().getCount());
        assertEquals("F", row(list, 5));
        assertEquals("Home", text(list, R.id.tvWiFiName));
        assertEquals(2, ((ImageView) list.findViewById(R.id.ivWifiSignal)).getDrawable().getLevel());

        AlertDialog dialog = tapRow(list, R.id.wifi_list_view, 1);
        assertEquals("B", shadowOf(dialog).getTitle().toString());
        // "short" has 5 characters; under 8, the app shows a toast and saves nothing.
        enter(dialog, "short");
        SharedPreferences saved = list.getSharedPreferences("wifi_password", 0);
        assertEquals("密码至少8位", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.contains("B"));

        // Eight characters pass. The password is stored under the SSID, and the network is
        // configured with its SSID in quotes, as WifiConfiguration expects.
        enter(tapRow(list, R.id.wifi_list_view, 1), "password");
        assertEquals("password", saved.getString("B", null));
        assertEquals("\"B\"", Device.wifi().getConfiguredNetworks().get(0).SSID);
        Device.connect("B", -60, true);
        idle(5000);
        assertEquals("已连接WIFI", ShadowToast.getTextOfLatestToast());
        assertEquals("B", text(list, R.id.tvWiFiName));
        // The same tap with a failing connection must give the failure toast after 5000 ms.
        Device.connect("B", -60, false);
        enter(tapRow(list, R.id.wifi_list_view, 1), "password");
        idle(5000);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

        // Both the current-network block and the more row open the security scan.
        for (int id : new int[] {R.id.lay_wifi, R.id.llWiFiMore}) {
            click(list, id);
            assertEquals(WiFiSecurityScanActivity.class.getName(), Device.started().getComponent().getClassName());
        }
        Device.connect("B", -60, true);
        enter(tapRow(list, R.id.wifi_list_view, 1), "password");
        // Destroys the screen while a connection attempt is pending; running 5000 ms afterwards
        // passes only if nothing throws after destroy.
        Device.destroy(list);
        idle(5000);
    }

    @Test
    public void pullToRefreshShowsFreshRowsAndTapsIndexThem() throws Exception {
        Device.scan("Old1", "Old2");
        WifiListActivity list = open();
        Device.scan("New1", "New2", "New3");
        // onRefresh is called directly in place of the pull gesture. Row 2 must then read New3
        // both in the list and in the dialog title, so a tap uses the new rows and not the old
        // two.
        list.onRefresh();
        idle(0);
        assertEquals(3, ((ListView) list.findViewById(R.id.wifi_list_view)).getAdapter().getCount());
        assertEquals("New3", row(list, 2));
        assertEquals("New3", shadowOf(tapRow(list, R.id.wifi_list_view, 2)).getTitle().toString());
    }
}
