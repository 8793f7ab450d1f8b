/*
 * Holds compile-time build and service constants for the app; the shown code reads only
 * BUGLY_APP_ID and DEBUG, both passed to Bugly.init in MainApplication.onCreate.
 */
package com.wi.wfaq;

public final class AppConfig {

    /**
     * Passed as the debug flag to Bugly.init; as a compile-time false constant, any code guarded
     * by it can be left out by the Java compiler.
     */
    public static final boolean DEBUG = false;

    /**
     * package name
     */
    public static final String PACKAGE_NAME = "com.wfi.wfaq";

    /**
     * build type
     */
    public static final String BUILD_TYPE = "release";

    public static final String CHANNEL = "wangluoyouhua";

    /**
     * version code
     */
    public static final int VERSION_CODE = 100;

    /**
     * version name
     */
    public static final String VERSION_NAME = "1.0.0";

    public static final String EXTRA_G = "";

    public static final String EXTRA_H = "";

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String APP_UUID = "YOUR_APP_UUID";

    public static final String PRIVACY_URL = "http://docs.example/privacy.html";

    public static final String USER_AGREEMENT_URL = "http://docs.example/user_agreement.html";

    public static final String EXTRA_M = "";

}
