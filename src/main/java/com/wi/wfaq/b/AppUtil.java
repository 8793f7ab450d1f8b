/*
 * Static helpers over framework calls: one lists the installed packages, the other checks whether
 * a screen is closing so that delayed work can stop.
 */
package com.wi.wfaq.b;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Activity and package helpers.
 */
public class AppUtil {

    /** The installed apps, as the PackageManager lists them. */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flags 0 asks for no optional package details.
        return context.getPackageManager().getInstalledPackages(0);
    }

    /** True once the activity is finishing or destroyed, so that a timed step stops there. */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
