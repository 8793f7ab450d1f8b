/*
 * Launches the app as the launcher would and checks that the home fragment fills the content and
 * its scroll view is visible. It then renders the whole window to a PNG file for inspection.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.wi.wfaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wi.wfaq.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1: started from the launcher, the home screen shows; its picture goes to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherShowsHome() throws Exception {
        Device.scan("Home", "Office");
        Device.connect("Home", -55, true);
        Activity activity = Device.launch();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.home_nest_scrl).isShown());
        // The running Application must be the one that MainApplication.getInstance() returns.
        assertEquals(MainApplication.getInstance(), activity.getApplication());

        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the window that setup() has laid out; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the screenshot system property and otherwise defaults to
        // target/screen.png. Its folder must exist, or FileOutputStream throws.
        File file = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
