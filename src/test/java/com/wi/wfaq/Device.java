/*
 * Test helper shared by the Robolectric tests. scan() and connect() set what the shadowed
 * WifiManager and ConnectivityManager report before a screen reads them, and launch() starts the
 * app through its launcher intent. click(), follow(), open() and started() move between screens by
 * reading the intents that taps record, instead of letting the system start them. idle() is the
 * only clock: delayed tasks on the main looper run only when it advances time. The dialog helpers
 * find the latest AlertDialog and its text field.
 */
package com.wi.wfaq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: the Wi-Fi device as Robolectric's shadows give it, and moving between screens. */
final class Device {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static void scan(String... ssids) {
        List<ScanResult> list = new ArrayList<>();
        for (int n = 0; n < ssids.length; n++) {
            // Each result is a WPA2 network at -50 dBm on 2412 MHz; result n gets BSSID
            // 02:00:00:00:00:0n, so the third is 02:00:00:00:00:02.
            list.add(ShadowScanResult.newInstance(ssids[n], "02:00:00:00:00:0" + n, "[WPA2-PSK]", -50, 2412));
        }
        // Replaces whatever scan list the shadow held before.
        shadowOf(wifi()).setScanResults(list);
    }

    /** The device joins ssid with that signal; connected says whether the network reports it. */
    static void connect(String ssid, int rssi, boolean connected) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        // WifiCore's getSSID() and getSignalLevel() read this WifiInfo.
        shadowOf(wifi()).setConnectionInfo(info);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // WifiCore.isWifiConnected() reads this NetworkInfo, so connected decides what that call
        // returns.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(connected
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Starts the app the way a user does: the activity that answers the launcher intent. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Resolving the launcher intent tests the manifest's choice of entry activity instead of
        // naming the class.
        String name = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Closes the screen as the system does when the user leaves it. */
    static void destroy(Activity activity) {
        // Calls onDestroy directly, without pause and stop first; tasks already posted to the main
        // looper stay queued.
        new Instrumentation().callActivityOnDestroy(activity);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; with 0 it
        // runs only what is already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs anything the click posted.
        idle(0);
    }

    /** The next screen that was started, or null. */
    static Intent started() {
        // Each call removes the intent it returns, so the next call moves on to the following
        // intent or to null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen that was last asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() throws Exception {
        Intent intent = started();
        // Throws NullPointerException when no screen was started.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps id, then starts the screen that the tap asked for. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        return follow();
    }

    /** Taps a row of a list and returns the dialog that it opened. */
    static AlertDialog tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getChildAt needs the row to be laid out and returns null for an index past the shown
        // rows.
        list.performItemClick(list.getChildAt(position), position, position);
        // This is the latest dialog of the whole test, not only one opened by this tap; it is null
        // only while no dialog has been shown yet.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types text into the dialog's field and presses its positive button. */
    static void enter(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // Pressing the positive button runs the dialog's handler, and idle(0) then runs whatever
        // the handler posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static String field(AlertDialog dialog) {
        return ((EditText) shadowOf(dialog).getView()).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private Device() {
    }
}
