/*
 * Starts the app by placing a HomeFragment as the whole content of this activity; the fragment
 * then builds and drives the home screen.
 */
package com.wi.wfaq.act;

import android.os.Bundle;

import com.wi.wfaq.base.BaseActivity;
import com.wi.wfaq.fragment.HomeFragment;

/**
 * Launcher: shows the home screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragments back from the FragmentManager, so the home
        // fragment is added only on a fresh start. Adding it again would stack a second copy over
        // the first. commitNow() attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        }
    }
}
