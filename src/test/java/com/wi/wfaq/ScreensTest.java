/*
 * Checks four screens reached from home: network acceleration, the connected-device list, About
 * with its two policy pages, and signal. setUp reports Home, Cafe and Shop, connects to Home at
 * -50 and launches home before every test, so lists and titles start from those three names. Timed
 * screens are followed with idle. Web pages are checked through the URL the WebView shadow last
 * loaded, and tearDown resets the static signal level.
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
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Jobs 8, 9, 11, 12 and 13: acceleration, device list, About, web and signal screens, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Home screen launched fresh in setUp for each test; every test opens its screen from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Device.scan("Home", "Cafe", "Shop");
        Device.connect("Home", -50, true);
        home = Device.launch();
    }

    @After
    public void tearDown() {
        // The signal level set on ShadowWifiManager is static and outlives a test, so it goes back
        // to 1f here.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        idle(0);
    }

    private static String loaded(Activity web) {
        // Gives null when the WebView has loaded nothing, and the guide check relies on that.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void accelerationRunsSevenStepsToItsResult() throws Exception {
        Activity net = Device.open(home, R.id.tv_wificlick);
        assertEquals("WIFI网络加速", text(net, R.id.tvTitle));
        assertEquals("Home", text(net, R.id.tvSSID));
        // After 8500 ms all seven steps have run: the result rows and the SSID are shown, while
        // the progress spinners and the speeding image are hidden.
        idle(8500);
        for (int id : new int[] {R.id.lay_item_7_1, R.id.lay_item_7_2, R.id.lay_item_8_1, R.id.lay_item_8_2,
                R.id.lay_item_9_1, R.id.lay_item_9_2, R.id.tvSSID}) {
            assertTrue(net.getResources().getResourceEntryName(id), shown(net.findViewById(id)));
        }
        for (int id : new int[] {R.id.pbChecking7, R.id.pbChecking8, R.id.pbChecking9, R.id.iv_speeding}) {
            assertFalse(shown(net.findViewById(id)));
        }
        String result = text(net, R.id.tvDeviceFoundTip);
        assertTrue(result, result.matches("加速\\d+%，网络状态良好"));
        // Stripping every non-digit leaves just the percent. For example, "加速37%，网络状态良好" gives 37,
        // which must lie in 10 to 99.
        int percent = Integer.parseInt(result.replaceAll("\\D", ""));
        assertTrue(percent >= 10 && percent <= 99);
    }

    @Test
    public void deviceListShowsEntriesRemarksAndGuide() throws Exception {
        Activity devices = Device.open(home, R.id.iv_status2);
        assertEquals("Home", text(devices, R.id.tvTitle));
        // The count comes from the three networks reported in setUp. Each row reads SSID, a line
        // break, then BSSID, and row 2 is Shop, the third one reported.
        assertEquals("发现3台设备连接", text(devices, R.id.tvDeviceFoundTip));
        ListView list = devices.findViewById(R.id.recycleViewDevices);
        assertEquals("Shop\n02:00:00:00:00:02", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        // A refresh tip shows on opening and is gone after 4000 ms.
        assertTrue(shown(devices.findViewById(R.id.rlRefreshingTip)));
        idle(4000);
        assertFalse(shown(devices.findViewById(R.id.rlRefreshingTip)));
        // Reporting only two networks and then tapping tvRight must recount to 2 and show the
        // refresh tip again for another 4000 ms.
        Device.scan("Home", "Cafe");
        click(devices, R.id.tvRight);
        assertEquals("发现2台设备连接", text(devices, R.id.tvDeviceFoundTip));
        assertEquals("正在刷新列表", text(devices, R.id.tvRefreshingTip));
        assertTrue(shown(devices.findViewById(R.id.rlRefreshingTip)));
        idle(4000);
        assertFalse(shown(devices.findViewById(R.id.rlRefreshingTip)));

        // Remarks share the "wifi_password" preferences with saved passwords and are keyed by
        // SSID. Row 1 is Cafe, so its dialog starts with the stored "old".
        SharedPreferences remarks = devices.getSharedPreferences("wifi_password", 0);
        remarks.edit().putString("Cafe", "old").commit();
        AlertDialog dialog = tapRow(devices, R.id.recycleViewDevices, 1);
        assertEquals("设置备注名称", shadowOf(dialog).getMessage().toString());
        assertEquals("old", Device.field(dialog));
        enter(dialog, "kitchen");
        assertEquals("kitchen", remarks.getString("Cafe", null));
        // An empty entry is stored as "" rather than removed, so getString gives "" and not the
        // null default.
        enter(tapRow(devices, R.id.recycleViewDevices, 1), "");
        assertEquals("", remarks.getString("Cafe", null));

        Activity web = Device.open(devices, R.id.tvGuide);
        assertEquals("如何防蹭网", text(web, R.id.tvTitle));
        // The guide screen sets its title but loads no URL.
        assertNull(loaded(web));
    }

    @Test
    public void aboutOpensPoliciesAndAnswersSuggestion() throws Exception {
        Activity about = Device.open(home, R.id.iv_more);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        Activity privacy = Device.open(about, R.id.tvPrivacy);
        assertEquals("隐私政策", text(privacy, R.id.tvTitle));
        assertEquals("http://p.example/wangluoyouhua_wifi.html", loaded(privacy));
        Activity terms = Device.open(about, R.id.tvUserPro);
        assertEquals("用户协议", text(terms, R.id.tvTitle));
        assertEquals("http://p.example/wangluoyouhua_wifi_ua.html", loaded(terms));
        click(about, R.id.rl_suggestion);
        // The suggestion row only shows a toast saying the app is already up to date; no screen
        // starts.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(about, R.id.ivBack);
        assertTrue(about.isFinishing());
    }

    @Test
    public void signalShowsNameAndLevel() throws Exception {
        ShadowWifiManager.setSignalLevelInPercent(0.75f);
        Activity signal = Device.open(home, R.id.rlFunc2);
        assertEquals("网络信号", text(signal, R.id.tvTitle));
        assertEquals("Home", text(signal, R.id.tvSSID));
        // With the shadow's level set to 0.75, the icon's drawable ends on level 3.
        assertEquals(3, ((ImageView) signal.findViewById(R.id.ivWifiSignal)).getDrawable().getLevel());
        click(signal, R.id.ivBack);
        assertTrue(signal.isFinishing());
    }
}
