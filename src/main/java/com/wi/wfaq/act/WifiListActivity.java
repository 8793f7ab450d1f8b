/*
 * Lists nearby Wi-Fi networks and connects to one with a password. Scan results, the current SSID
 * and the signal level come from the shared core object on MainApplication. Pull-to-refresh
 * rebuilds the list, and it is allowed only while the list is scrolled to the top. Tapping a row
 * opens a password dialog filled from the "wifi_password" preferences, keyed by SSID. A confirmed
 * password is saved, a network config is added, and the connection is checked once after a delay.
 * The current-network row opens the security scan screen.
 */
package com.wi.wfaq.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LevelListDrawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.adapter.WifiListAdapter;
import com.wi.wfaq.b.WifiCore;
import com.wi.wfaq.base.BaseActivity;

import java.util.List;

public class WifiListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivRightBtn)
    ImageView mIvRightBtn;
    @BindView(R.id.tvRightBtn)
    TextView mTvRightBtn;
    @BindView(R.id.llRightBtn)
    LinearLayout mLlRightBtn;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.ivConnected)
    ImageView mIvConnected;
    @BindView(R.id.tvWiFiName)
    TextView mTvWiFiName;
    @BindView(R.id.ivWiFiLock)
    ImageView mIvWiFiLock;
    @BindView(R.id.lay_wifi)
    RelativeLayout mLayWifi;
    @BindView(R.id.ivWifiSignal)
    ImageView mIvWifiSignal;
    @BindView(R.id.ivSafe)
    ImageView mIvSafe;
    @BindView(R.id.tvSafeInfo)
    TextView mTvSafeInfo;
    @BindView(R.id.llSafeInfo)
    LinearLayout mLlSafeInfo;
    @BindView(R.id.tvExtraInfo)
    TextView mTvExtraInfo;
    @BindView(R.id.tvExtraInfo2)
    TextView mTvExtraInfo2;
    @BindView(R.id.llExtra)
    LinearLayout mLlExtra;
    @BindView(R.id.llWiFiInfo)
    LinearLayout mLlWiFiInfo;
    @BindView(R.id.wifi_list_view)
    ListView mWifiListView;
    @BindView(R.id.llMore)
    LinearLayout mLlMore;
    @BindView(R.id.llWiFiMore)
    LinearLayout mLlWiFiMore;
    @BindView(R.id.lay_swrl)
    SwipeRefreshLayout mLaySwrl;
    @BindView(R.id.pbChecking)
    ProgressBar mPbChecking;
    @BindView(R.id.tvRight)
    TextView mTvRight;

    private final String TAG = WifiListActivity.class.getSimpleName();
    private WifiListAdapter wifiAdapter;
    /**
     * The same list object is handed to the adapter, and the row click handler indexes it by
     * position, so both must be replaced together.
     */
    private List<ScanResult> scanResults;
    /**
     * Runs the refresh and the delayed connection check on the main thread. onDestroy clears
     * everything queued on it.
     */
    private Handler handler = new Handler();
    private Unbinder mBind;

    /**
     * Fetches a fresh scan list and installs a new adapter for it, replacing both the field and
     * the adapter on every refresh.
     */
    private void getWifiData() {
        scanResults = MainApplication.getInstance().getCore().getScanResults();
        wifiAdapter = new WifiListAdapter(this, scanResults);
        mWifiListView.setAdapter(wifiAdapter);
    }

    /**
     * Fills the header with the connected network's name and signal icon, and loads the list.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void initData() {
        mTvTitle.setText("WIFI连接");
        getWifiData();
        // Every double-quote character is removed, so a quoted SSID such as "Home" is shown as
        // Home.
        String name = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
        Log.i(TAG, "SSID=" + MainApplication.getInstance().getCore().getSSID());
        mTvWiFiName.setText(name);

        int level = MainApplication.getInstance().getCore().getSignalLevel();
        // Assumes the icon's drawable is a LevelListDrawable. setLevel then shows the item whose
        // level range contains the core's value.
        LevelListDrawable levelListDrawable = (LevelListDrawable) mIvWifiSignal.getDrawable();
        levelListDrawable.setLevel(level);
    }

    /**
     * Sets the refresh spinner colours and lets the list's scroll position decide whether
     * swipe-to-refresh may start.
     */
    private void initView() {
        mLaySwrl.setColorSchemeResources(R.color.C17_ST, R.color.color_f47920, R.color.C03_ST);
        mLaySwrl.setOnRefreshListener(this);
        mWifiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views, for example an empty list, refresh stays enabled. Otherwise
                // it is enabled only when row 0 is first and its top edge is at 0.
                boolean enable = true;
                if (mWifiListView != null && mWifiListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mWifiListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mWifiListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mLaySwrl.setEnabled(enable);
            }
        });
    }

    private void setListClick() {
        mWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null or empty list, a tap does nothing.
                if (scanResults != null && scanResults.size() != 0) {
                    AlertDialog.Builder passwordDialog = new AlertDialog.Builder(WifiListActivity.this);
                    // Position indexes scanResults directly, relying on the adapter showing that
                    // list in the same order.
                    final String ssid = scanResults.get(position).SSID;
                    passwordDialog.setTitle(ssid);  //设置窗口的名字=SSID
                    passwordDialog.setMessage("输入密码");
                    //输入密码
                    EditText password = new EditText(WifiListActivity.this);
                    //读取SP中保存的密码
                    SharedPreferences sp = WifiListActivity.this.getSharedPreferences("wifi_password", Context.MODE_PRIVATE);
                    // Pre-fills any password saved earlier for this SSID, or an empty field if
                    // none exists.
                    password.setText(sp.getString(ssid, ""));
                    passwordDialog.setView(password);
                    //设置确定按钮
                    passwordDialog.setPositiveButton("连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pwd = password.getText().toString();
                            // Text shorter than 8 characters is rejected with a toast, and nothing
                            // is saved or connected.
                            if (pwd == null || pwd.length() < 8) {
                                Toast.makeText(WifiListActivity.this, "密码至少8位", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //把密码存入SP
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(ssid, pwd);
                            editor.commit(); // 提交修改

                            // The field's text is read again here, which gives the same value as
                            // pwd.
                            MainApplication.getInstance().getCore().addNetwork(MainApplication.getInstance().getCore()
                                    .createWifiConfig(ssid, password.getText().toString(), 3));
                            // The connection result is checked once, 5 s later. The value from
                            // WifiCore.isWifiConnected decides it, and a success sets
                            // WifiCore.connected.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boolean connected = WifiCore.isWifiConnected(WifiListActivity.this);
                                    if (!WifiCore.connected || !connected) {
                                        if (!connected) {
                                            Toast.makeText(WifiListActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            WifiCore.connected = true;
                                        }
                                    }
                                    Toast.makeText(WifiListActivity.this, "已连接WIFI", Toast.LENGTH_SHORT).show();
                                    //获取连接WIFI名称
                                    String name = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
                                    // On success, the header name is refreshed from the core's
                                    // current SSID, with quotes stripped as in initData.
                                    mTvWiFiName.setText(name);
                                }
                            }, 5000);
                        }
                    });

                    //设置取消按钮
                    passwordDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    passwordDialog.create();
                    passwordDialog.show();
                }
            }
        });
    }

    /**
     * Views must be bound before initView, initData and setListClick use them. The click handler
     * reads the scanResults that initData loads.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        mBind = ButterKnife.bind(this);
        initView();
        initData();
        setListClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued work, including a pending 5 s connection check, so nothing touches the
        // views after they are unbound.
        handler.removeCallbacksAndMessages(null);
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the list, then clears the spinner only if it is still showing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getWifiData();
                if (mLaySwrl.isRefreshing()) {
                    mLaySwrl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Both the current-network row and the more-row open the security scan screen without closing
     * this one.
     */
    @OnClick({R.id.ivBack, R.id.lay_wifi, R.id.llWiFiMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                WifiListActivity.this.finish();
                break;
            case R.id.lay_wifi:
            case R.id.llWiFiMore:
                Intent intent = new Intent(this, WiFiSecurityScanActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
