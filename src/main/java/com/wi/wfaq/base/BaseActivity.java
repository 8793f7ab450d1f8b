package com.wi.wfaq.base;

import android.app.Activity;

/**
 * Base of every screen. Each subclass sets its own layout and binds it with ButterKnife.
 */
public abstract class BaseActivity extends Activity {
}
