/*
 * Reports the display width in pixels from the context's current display metrics.
 */
package com.wi.wfaq.b;

import android.content.Context;

/**
 * Screen helpers.
 */
public class ScreenUtil {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
