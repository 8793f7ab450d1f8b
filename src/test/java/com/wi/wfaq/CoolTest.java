/*
 * Robolectric tests for the cooling flow entered from the home screen. A scanning screen hands
 * over after five seconds to a temperature screen. Its start button leads to a cooling screen,
 * which finishes after five more seconds and stores the time in SpUtil under "TEMPERATURE". A
 * stored time less than five minutes old makes the first screen show its finished state instead.
 * Time moves only when idle() advances the main looper.
 */
package com.wi.wfaq;

import static com.wi.wfaq.Device.idle;
import static com.wi.wfaq.Device.shown;
import static com.wi.wfaq.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.wi.wfaq.act.CoolActivity;
import com.wi.wfaq.act.CoolIngActivity;
import com.wi.wfaq.b.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the cooling screens, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class CoolTest {

    /**
     * Five minutes in milliseconds, which is 300 000.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    @After
    public void tearDown() {
        // Runs any task still due on the main looper after each test.
        idle(0);
    }

    private static CoolActivity open() throws Exception {
        // One scan result gives the home screen something to list before it is launched.
        Device.scan("Home");
        return Device.open(Device.launch(), R.id.rlFunc);
    }

    @Test
    public void scanThenTemperatureThenCooling() throws Exception {
        CoolActivity cool = open();
        assertEquals("正在扫描手机状态...", text(cool, R.id.tv_cool));
        assertTrue(shown(cool.findViewById(R.id.gif_scan)));
        // Five seconds of looper time pass, which lets the scan screen start the temperature
        // screen and finish itself.
        idle(5000);
        CoolIngActivity temperature = Device.follow();
        assertTrue(cool.isFinishing());

        // The figure must lie in 30 to 80. Below 40 the screen shows the normal text and a green
        // header; otherwise it shows the other text and the color_f47920 header, so 39 and 40 fall
        // on opposite sides.
        int figure = Integer.parseInt(text(temperature, R.id.tv_temp));
        assertTrue(figure >= 30 && figure <= 80);
        assertEquals(figure < 40 ? "手机温度正常" : "手机温度过高", text(temperature, R.id.tv_temptips));
        int header = ((ColorDrawable) temperature.findViewById(R.id.rl_cooltop).getBackground()).getColor();
        assertEquals(temperature.getColor(figure < 40 ? R.color.coolflash_green : R.color.color_f47920), header);
        ListView apps = temperature.findViewById(R.id.rv_applist);
        // The list needs one row per installed package and at least one row, since the app itself
        // is installed.
        assertEquals(temperature.getPackageManager().getInstalledPackages(0).size(), apps.getAdapter().getCount());
        assertTrue(apps.getAdapter().getCount() > 0);

        Activity cooling = Device.open(temperature, R.id.tv_coolstart);
        assertTrue(temperature.isFinishing());
        assertEquals("正在关闭导致CPU发热的应用", text(cooling, R.id.tv_cool));
        idle(5000);
        assertEquals("手机已降温完成", text(cooling, R.id.tv_cool));
        // The cooling screen stored the time it finished; 10 s of slack covers the test's own run
        // time.
        long stored = (long) SpUtil.get(cooling, "TEMPERATURE", 0L);
        assertTrue(System.currentTimeMillis() - stored < 10000);
    }

    @Test
    public void cooledWithinFiveMinutesShowsDoneElseScansAgain() throws Exception {
        // Stores a time 4 min 50 s ago, which is 10 s inside the five-minute window.
        SpUtil.put(Device.app(), "TEMPERATURE", System.currentTimeMillis() - FIVE_MINUTES + 10000);
        CoolActivity cool = open();
        assertEquals("手机已降温完成", text(cool, R.id.tv_cool));
        assertTrue(shown(cool.findViewById(R.id.gif_scan_ok)));
        idle(5000);
        // In the finished state no next screen is started, even after five seconds.
        assertNull(Device.started());

        // Stores a time 5 min 1 s ago, just outside the window, so scanning starts again.
        SpUtil.put(Device.app(), "TEMPERATURE", System.currentTimeMillis() - FIVE_MINUTES - 1000);
        cool = open();
        assertEquals("正在扫描手机状态...", text(cool, R.id.tv_cool));
    }
}
