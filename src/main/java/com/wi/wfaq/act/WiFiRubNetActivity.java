/*
 * Builds the list from the core's scan results, shows their count, and titles the screen with the
 * current SSID without its quotes. The Refresh button rebuilds the list and shows a refreshing tip
 * for four seconds. Tapping a row opens a dialog that reads and writes a remark in the
 * "wifi_password" preferences, keyed by that row's SSID. The item listener indexes scanResults
 * with the adapter's position, so the two must always come from the same list, and getWifiData
 * keeps them in step.
 */
package com.wi.wfaq.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.adapter.DeviceAdapter;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.base.BaseActivity;

import java.util.List;

/**
 * Lists the entries returned by getScanResults() and lets the user store a remark for each SSID.
 */
public class WiFiRubNetActivity extends BaseActivity {

    private final String TAG = WiFiRubNetActivity.class.getSimpleName();
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tvSSID)
    TextView mTvSSID;
    @BindView(R.id.tvDeviceFoundTip)
    TextView mTvDeviceFoundTip;
    @BindView(R.id.recycleViewDevices)
    ListView mRecycleViewDevices;
    @BindView(R.id.tvGuide)
    TextView mTvGuide;
    @BindView(R.id.tvRefreshingTip)
    TextView mTvRefreshingTip;
    @BindView(R.id.rlRefreshingTip)
    RelativeLayout mRlRefreshingTip;
    private Unbinder mBind;
    private Handler handler = new Handler();
    /**
     * Replaced together with wifiAdapter on every load, so a tapped position always indexes the
     * list that row was drawn from.
     */
    private List<ScanResult> scanResults;
    private DeviceAdapter wifiAdapter;

    /**
     * initView shows the refreshing tip first, initData then fills the list and title, and only
     * then is the click listener attached.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_rubnet_new);
        mBind = ButterKnife.bind(this);
        initView();
        initData();
        setListClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }


    @OnClick({R.id.ivBack, R.id.tvGuide, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Rebuilds the list from fresh scan results and restarts the four-second refreshing
            // tip.
            case R.id.tvRight:
                getWifiData();
                initFlush();
                break;
            case R.id.tvGuide:
                // No "url" extra is added, so WebActivity shows this title over an empty page.
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "如何防蹭网"));
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void initData() {

        getWifiData();
        // Throws if getSSID() returns null. Quotes are stripped before the name becomes the title.
        String ssid = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
        mTvTitle.setText(ssid);
    }

    private void getWifiData() {
        // A null list throws on size(). An empty list shows a count of 0 and no rows.
        scanResults = MainApplication.getInstance().getCore().getScanResults();
        mTvDeviceFoundTip.setText("发现" + scanResults.size() + "台设备连接");
        // A new adapter is made on every load instead of updating the old one, which keeps its
        // rows tied to the current scanResults.
        wifiAdapter = new DeviceAdapter(WiFiRubNetActivity.this, scanResults);
        mRecycleViewDevices.setAdapter(wifiAdapter);
    }

    /**
     * Each call posts its own hide after 4000 ms and never cancels earlier ones. With taps at 0 s
     * and 3 s, the first post hides the tip at 4 s, one second into the second refresh.
     */
    private void initFlush() {
        mTvRefreshingTip.setText("正在刷新列表");
        mRlRefreshingTip.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isFinishingOrDestroyed(WiFiRubNetActivity.this)) {
                    return;
                }
                mRlRefreshingTip.setVisibility(View.GONE);
            }
        }, 4000);
    }

    private void initView() {
        mTvRight.setText("刷新");
        initFlush();
    }

    private void setListClick() {
        mRecycleViewDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the dialog when no results are loaded. The position is valid because the
                // adapter was built from this same list.
                if (scanResults != null && scanResults.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WiFiRubNetActivity.this);
                    final String ssid = scanResults.get(position).SSID;
                    builder.setTitle(ssid);
                    builder.setMessage("设置备注名称");
                    final EditText editText = new EditText(WiFiRubNetActivity.this);
                    // A missing key returns "", so a network without a remark opens with an empty
                    // field. Networks sharing one SSID share a single remark.
                    SharedPreferences sharedPreferences = getSharedPreferences("wifi_password", Context.MODE_PRIVATE);
                    String result = sharedPreferences.getString(ssid, "");
                    editText.setText(result);
                    builder.setView(editText);

                    // Saving overwrites any earlier remark for the SSID, and empty text is stored
                    // as "".
                    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Store the remark entered for this network
                            getSharedPreferences("wifi_password", Context.MODE_PRIVATE).edit()
                                    .putString(ssid, editText.getText().toString()).apply();
                        }
                    });
                    // Cancel only closes the dialog, and the stored remark stays unchanged.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }
}
