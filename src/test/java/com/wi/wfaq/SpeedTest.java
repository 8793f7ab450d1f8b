/*
 * Follows the speed test from home through its three timed stages: ping, then download, then
 * upload. After each stage it checks that the same figure appears in the labels and on the gauge.
 * It then draws the gauge into a bitmap to count its colours and finally waits for the result
 * page. NATIVE graphics mode makes drawing to a Canvas produce real pixels, which the colour count
 * needs.
 */
package com.wi.wfaq;

import static com.wi.wfaq.Device.idle;
import static com.wi.wfaq.Device.shown;
import static com.wi.wfaq.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.wi.wfaq.act.WifiSpeedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: the speed test, opened from home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTest {

    @After
    public void tearDown() {
        idle(0);
    }

    /** Checks that one figure stands in the live label, the big readout and the result row, and on the gauge. */
    private static void assertStage(WifiSpeedActivity speed, int live, int result, String unit) {
        // The figure is digits plus the unit, such as "23ms". The unit is cut off so that 23 can
        // be compared with the gauge's speed with zero tolerance.
        String figure = text(speed, live);
        assertTrue(figure, figure.matches("\\d+" + unit));
        assertEquals(figure, text(speed, R.id.tvSpeedResult));
        assertEquals(figure, text(speed, result));
        PointerSpeedometer gauge = speed.findViewById(R.id.speedometer);
        assertEquals(Integer.parseInt(figure.replace(unit, "")), gauge.getSpeed(), 0f);
    }

    private static int pixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches count, so anti-aliased edges in other shades are left
                // out; that is why the thresholds below are lower bounds, not exact counts.
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void stagesFillTheFiguresThenShowTheResult() throws Exception {
        Device.scan("Home");
        Device.connect("Home", -50, true);
        WifiSpeedActivity speed = Device.open(Device.launch(), R.id.iv_status1);
        assertEquals("Home", text(speed, R.id.tvResultSSID));
        assertEquals("用户带宽在50M~100M之间", text(speed, R.id.tvBandWidth));

        // The stages land at 1500, 3000 and 5000 ms, and the result page follows 2300 ms after
        // that.
        idle(1500);
        assertStage(speed, R.id.tx_delay, R.id.tvReslutPingSpeed, "ms");
        assertTrue(shown(speed.findViewById(R.id.ivSpeedLoad02)));
        idle(1500);
        assertStage(speed, R.id.tx_down, R.id.tvReslutDownLoad, "MB/S");
        idle(2000);
        assertStage(speed, R.id.tx_up, R.id.tvReslutUpLoad, "MB/S");

        PointerSpeedometer gauge = speed.findViewById(R.id.speedometer);
        // The bitmap takes the gauge's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(bitmap));
        assertTrue(pixels(bitmap, 0xff01d2a5) > 100);
        assertTrue(pixels(bitmap, 0xffe74031) > 10);
        assertTrue(pixels(bitmap, 0xff8fcbff) > 100);

        assertFalse(shown(speed.findViewById(R.id.llResultRoot)));
        idle(2300);
        assertFalse(shown(speed.findViewById(R.id.scr_lay)));
        assertTrue(shown(speed.findViewById(R.id.llResultRoot)));
    }
}
