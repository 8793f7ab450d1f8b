/*
 * Checks the security scan under Robolectric. Each test goes through open, which reports one
 * network, Home, connects to it at -50 and taps the first home tile. It then moves time forward
 * with idle to follow the rotating banner, the timed check steps and the result buttons. A third
 * test samples RandomUtil on its own to pin down that both bounds of nextInt are reachable.
 */
package com.wi.wfaq;

import static com.wi.wfaq.Device.click;
import static com.wi.wfaq.Device.idle;
import static com.wi.wfaq.Device.shown;
import static com.wi.wfaq.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wi.wfaq.act.SignalActivity;
import com.wi.wfaq.act.WiFiRubNetActivity;
import com.wi.wfaq.act.WiFiSecurityScanActivity;
import com.wi.wfaq.act.WifiSpeedActivity;
import com.wi.wfaq.b.RandomUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 6: the security scan, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void tearDown() {
        idle(0);
    }

    /**
     * scan and connect run before launch, so both are in place when the home screen starts.
     */
    private static WiFiSecurityScanActivity open() throws Exception {
        Device.scan("Home");
        Device.connect("Home", -50, true);
        return Device.open(Device.launch(), R.id.rlFunc1);
    }

    /** The figure in text, checked against its pattern and range. */
    private static void assertFigure(String pattern, int min, int max, String text) {
        // matches() needs the whole text to fit the pattern, not just a part of it. Group 1 holds
        // the digits: "网速:7MB/S" gives 7, which must lie within min and max, both inclusive.
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        assertTrue(text, matcher.matches());
        int figure = Integer.parseInt(matcher.group(1));
        assertTrue(text, figure >= min && figure <= max);
    }

    private static int images(View view, Set<Object> drawables) {
        // Walks the view tree depth first. An ImageView with no drawable adds nothing, and any
        // other view that is not a group is skipped. Drawables loaded from one resource share a
        // ConstantState, so the set counts distinct images, not ImageView objects.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            drawables.add(((ImageView) view).getDrawable().getConstantState());
        } else if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                images(((ViewGroup) view).getChildAt(n), drawables);
            }
        }
        // The set is shared across calls, so the size is the running total, not the count for this
        // view alone.
        return drawables.size();
    }

    @Test
    public void nineStepsFillTheFiguresThenShowTheResult() throws Exception {
        WiFiSecurityScanActivity scan = open();
        View banner = scan.findViewById(R.id.banner_view);
        Set<Object> seen = new HashSet<>();
        // Four samples taken 3300 ms apart must give four distinct images, so the banner has to
        // turn a page between every pair of samples.
        for (int page = 0; page < 4; page++) {
            images(banner, seen);
            idle(3300);
        }
        assertEquals(4, seen.size());

        // The result block stays hidden until the timed steps finish; 13500 ms is enough for all
        // of them here.
        assertFalse(shown(scan.findViewById(R.id.llTopResult)));
        idle(13500);
        // Each figure must match its sentence exactly and fall in range: 1 to 10 devices, signal
        // 10 to 100 percent, speed 1 to 10 MB/S.
        assertFigure("发现(\\d+)台设备连接此WIFI", 1, 10, text(scan, R.id.tvTitle3));
        assertFigure("当前信号强度为(\\d+)%，尚未增强", 10, 100, text(scan, R.id.tvDesc2));
        assertFigure("网速:(\\d+)MB/S", 1, 10, text(scan, R.id.tvSpeed));
        assertFalse(shown(scan.findViewById(R.id.rlTopImg)) || shown(scan.findViewById(R.id.tvCheckResult)));
        assertTrue(shown(scan.findViewById(R.id.llTopResult)) && shown(scan.findViewById(R.id.lay_item_1_2)));

        // The order matters: tvBtn3 is checked not to finish the scan, and tvBtn2 comes last
        // because it does finish it.
        click(scan, R.id.tvBtn1);
        assertEquals(WifiSpeedActivity.class.getName(), Device.started().getComponent().getClassName());
        click(scan, R.id.tvBtn3);
        assertEquals(WiFiRubNetActivity.class.getName(), Device.started().getComponent().getClassName());
        assertFalse(scan.isFinishing());
        click(scan, R.id.tvBtn2);
        assertEquals(SignalActivity.class.getName(), Device.started().getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void leavingMidScanStopsTheSteps() throws Exception {
        // After 2000 ms the first check step is running. Finishing the activity must stop the
        // rest, so 20000 ms later the status text is unchanged and the devices line is still
        // empty.
        Activity scan = open();
        idle(2000);
        assertEquals("正在进行在线设备检测", text(scan, R.id.tvCheckResult));
        scan.finish();
        idle(20000);
        assertEquals("正在进行在线设备检测", text(scan, R.id.tvCheckResult));
        assertEquals("", text(scan, R.id.tvTitle3));
    }

    @Test
    public void randomFigureStaysWithinBothBounds() {
        Set<Integer> seen = new HashSet<>();
        for (int n = 0; n < 200; n++) {
            // Both bounds are inclusive. With 200 draws, missing any one of 1, 2 or 3 has a chance
            // of about 3 × (2/3)^200, so a set of size three shows that neither end is dropped.
            int figure = RandomUtil.nextInt(1, 3);
            assertTrue(figure >= 1 && figure <= 3);
            seen.add(figure);
        }
        assertEquals(3, seen.size());
    }
}
