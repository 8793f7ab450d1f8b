/*
 * Shows the connected network's name and a signal icon. Both are read once from the application's
 * shared WifiCore when the screen is created and are not refreshed while it stays open. The back
 * arrow closes the screen.
 */
package com.wi.wfaq.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.b.WifiCore;
import com.wi.wfaq.base.BaseActivity;

/**
 * Signal screen: the connected network's name and its signal level.
 */
public class SignalActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvSSID)
    TextView mTvSSID;
    @BindView(R.id.ivWifiSignal)
    ImageView mIvWifiSignal;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the layout that was just set.
        mBind = ButterKnife.bind(this);
        mTvTitle.setText("网络信号");
        WifiCore core = MainApplication.getInstance().getCore();
        // getSSID() gives the name wrapped in double quotes, so "\"Home\"" becomes Home; with no
        // connection it gives "" and the field stays empty.
        mTvSSID.setText(core.getSSID().replace("\"", ""));
        // The level runs from 0 to 4 and picks the image's state for that level.
        mIvWifiSignal.setImageLevel(core.getSignalLevel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind() clears the bound view fields, and nulling mBind makes a second pass here do
        // nothing.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
