package com.wi.wfaq.b;

import android.content.Context;

/**
 * Screen helpers.
 */
public class f {

    /** The screen's width in pixels. */
    public static int c(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
