/*
 * Home screen fragment that shows Wi-Fi state, up to four scanned networks with a footer linking
 * to the full list, and buttons that open other screens. onResume calls initWifi, which chooses
 * the enabled or disabled panels and, when Wi-Fi is on, scans, fills the list and sets the title.
 * initData adds the footer, registers a network-state receiver and wires list taps. A tap opens a
 * password dialog that saves the password under the SSID, hands a config to WifiCore and checks
 * the connection 5 seconds later. Delayed work shares one Handler, which onDestroyView clears;
 * onDestroyView also unregisters the receiver.
 */
package com.wi.wfaq.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.act.AboutActivity;
import com.wi.wfaq.act.CoolActivity;
import com.wi.wfaq.act.NetWorkActivity;
import com.wi.wfaq.act.SignalActivity;
import com.wi.wfaq.act.WiFiRubNetActivity;
import com.wi.wfaq.act.WiFiSecurityScanActivity;
import com.wi.wfaq.act.WifiListActivity;
import com.wi.wfaq.act.WifiSpeedActivity;
import com.wi.wfaq.adapter.WifiAdapter;
import com.wi.wfaq.b.ListViewUtil;
import com.wi.wfaq.b.WifiCore;
import com.wi.wfaq.base.BaseFragment;
import com.wi.wfaq.recv.WifiBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    @BindView(R.id.home_nest_scrl)
    NestedScrollView mHomeNestScrl;
    @BindView(R.id.rv_main_recommend)
    ListView mRvMainRecommend;
    @BindView(R.id.rlFunc)
    CardView mRlFunc;
    @BindView(R.id.tvMenuTitle)
    TextView mTvMenuTitle;
    @BindView(R.id.rlFunc1)
    CardView mRlFunc1;
    @BindView(R.id.tvMenuTitle1)
    TextView mTvMenuTitle1;
    @BindView(R.id.rlFunc2)
    CardView mRlFunc2;
    @BindView(R.id.tvMenuTitle2)
    TextView mTvMenuTitle2;
    @BindView(R.id.ivIcon)
    ImageView mIvIcon;
    @BindView(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @BindView(R.id.ivIcon1)
    ImageView mIvIcon1;
    @BindView(R.id.rl_icon1)
    RelativeLayout mRlIcon1;
    @BindView(R.id.ivIcon2)
    ImageView mIvIcon2;
    @BindView(R.id.rl_icon2)
    RelativeLayout mRlIcon2;
    @BindView(R.id.home_lay_top)
    RelativeLayout mHomeLayTop;
    @BindView(R.id.home_lay)
    FrameLayout mHomeLay;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.iv_status1)
    ImageView mIvStatus1;
    @BindView(R.id.iv_status2)
    ImageView mIvStatus2;
    @BindView(R.id.tv_second_title)
    TextView mTvSecondTitle;
    @BindView(R.id.iv_network)
    ImageView mIvNetwork;
    @BindView(R.id.tv_wificlick)
    TextView mTvWificlick;
    @BindView(R.id.iv_permissiontips)
    ImageView mIvPermissiontips;
    @BindView(R.id.tv_wifimarks)
    TextView mTvWifimarks;

    @BindView(R.id.card_wifi_1)
    CardView mCardWifi1;
    @BindView(R.id.gifview)
    ImageView mGifview;
    @BindView(R.id.ll_wifistatus)
    LinearLayout mLlWifistatus;
    @BindView(R.id.rl_wifistatus)
    RelativeLayout mRlWifistatus;

    @BindView(R.id.tv_wifistatus)
    TextView mTvWifistatus;

    @BindView(R.id.view_wifiopen)
    CardView mViewWifiopen;
    @BindView(R.id.tv_wifiopen)
    TextView mTvWifiopen;
    @BindView(R.id.tv_wifitips)
    TextView mTvWifitips;
    @BindView(R.id.llNoWifi)
    LinearLayout mLlNoWifi;
    @BindView(R.id.view_wificlose)
    CardView mViewWificlose;
    @BindView(R.id.tv_wificlosetips)
    TextView mTvWificlosetips;
    @BindView(R.id.tv_wifistatusclose)
    TextView mTvWifistatusclose;
    @BindView(R.id.ivShowWifi)
    ImageView mIvShowWifi;
    @BindView(R.id.tvShowTip)
    TextView mTvShowTip;
    @BindView(R.id.llOpenWifi)
    LinearLayout mLlOpenWifi;
    @BindView(R.id.card_wifi_2)
    CardView mCardWifi2;
    @BindView(R.id.tvOpenWifi)
    TextView mTvOpenWifi;

    @BindView(R.id.tv_gps_open)
    TextView tv_gps_open;

    /**
     * SSID of the last tapped row; set on the tap and read again when the connect button is
     * pressed.
     */
    private String ssid;
    /**
     * Created and registered in setListClick; onDestroyView unregisters it.
     */
    private WifiBroadcastReceiver mReceiver;

    /**
     * Rows shown by the home list, at most the first four scan results; cleared and refilled on
     * each initWifi. Item clicks index into it, so it must match the adapter's data.
     */
    private List<ScanResult> mWifiList = new ArrayList<ScanResult>();
    /**
     * Full result of the latest WifiCore.getScanResults call; only the first four entries are
     * copied into mWifiList.
     */
    private List<ScanResult> scanResults;
    TextView tvMoreWifi;

    /**
     * Handler for the delayed connection check and the delayed refresh after opening Wi-Fi;
     * onDestroyView removes anything still queued.
     */
    private Handler handler = new Handler();

    @Override
    public View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initData() {
        // The footer is inflated with no parent. Once added, it sits after the network rows in
        // every adapter set later by initWifi.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_list_foot_view, null);
        tvMoreWifi = view.findViewById(R.id.tv_more_wifi);
        tvMoreWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WifiListActivity.class);
                startActivity(intent);
            }
        });

        mRvMainRecommend.addFooterView(view);
        setListClick();
    }

    private void initWifi() {
        // Wi-Fi on shows the open card and runs the scan and list update. Wi-Fi off only shows the
        // closed card and leaves the list untouched.
        boolean wifiEnabled = MainApplication.getInstance().getCore().isWifiEnabled(mContext);
        if (wifiEnabled) {
            mCardWifi1.setVisibility(View.VISIBLE);
            mViewWifiopen.setVisibility(View.VISIBLE);
            mViewWificlose.setVisibility(View.GONE);
            mCardWifi2.setVisibility(View.GONE);
            MainApplication.getInstance().getCore().startScan(mContext);
            // Results are read straight after the scan request, with no wait in between.
            scanResults = MainApplication.getInstance().getCore().getScanResults();
            // With no scan results, the list is emptied, the no-networks panel is shown and the
            // title gets "", which setWifiTile turns into the failure text.
            if (scanResults.size() == 0) {
                mWifiList.clear();
                mRvMainRecommend.setAdapter(new WifiAdapter(mContext, mWifiList));
                mCardWifi2.setVisibility(View.VISIBLE);
                mLlNoWifi.setVisibility(View.VISIBLE);
                mLlOpenWifi.setVisibility(View.GONE);
                setWifiTile("");
                return;
            }

            mWifiList.clear();

            if (scanResults != null) {
                // Only the first four results are copied, e.g. seven scanned networks show rows 0
                // to 3; four or fewer are copied whole.
                if (scanResults.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        mWifiList.add(scanResults.get(i));
                    }
                } else {
                    mWifiList.addAll(scanResults);
                }
            }

            if (mWifiList != null) {
                mRvMainRecommend.setAdapter(new WifiAdapter(mContext, mWifiList));
                ListViewUtil.setHeightBasedOnChildren(mRvMainRecommend);
            }
            WifiCore core = MainApplication.getInstance().getCore();
            // The connection info is refreshed before getSSID, so the title is read after the
            // refresh.
            core.updateConnectionInfo(getContext());
            String SSID = core.getSSID().replace("\"", "");
            setWifiTile(SSID);
        } else {
            // No scan and no adapter change here; the list keeps its earlier rows while its card
            // is hidden.
            mCardWifi1.setVisibility(View.GONE);
            mCardWifi2.setVisibility(View.VISIBLE);
            mViewWifiopen.setVisibility(View.GONE);
            mViewWificlose.setVisibility(View.VISIBLE);
        }
    }

    private void setListClick() {
        // The receiver is registered once per initData call and unregistered in onDestroyView.
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mReceiver = new WifiBroadcastReceiver();
        // Registered on mContext, the same context onDestroyView uses to unregister it.
        mContext.registerReceiver(mReceiver, filter);

        mRvMainRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps do nothing when there are no network rows.
                if (mWifiList == null || mWifiList.size() == 0) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // position mWifiList.size() is the footer view
                if (position == mWifiList.size()) {
                    return;
                }

                // position indexes mWifiList directly; the shown code adds no header view that
                // would shift it.
                ssid = mWifiList.get(position).SSID;
                builder.setTitle(ssid);
                builder.setMessage("输入密码");
                final EditText passwordInput = new EditText(mContext);
                // Saved passwords are keyed by SSID in the private "wifi_password" file. The input
                // is prefilled with the saved value, or left empty if there is none.
                final SharedPreferences prefs = mContext.getSharedPreferences("wifi_password", Context.MODE_PRIVATE);
                String password = prefs.getString(ssid, "");
                passwordInput.setText(password);
                builder.setView(passwordInput);
                builder.setPositiveButton("连接", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A password under 8 characters, e.g. 7, shows a toast and returns before
                        // anything is saved or connected; the dialog closes anyway, as AlertDialog
                        // buttons dismiss it.
                        String password = passwordInput.getText()
                                .toString();
                        if (password == null || password.length() < 8) {
                            Toast.makeText(mContext,
                                    "密码至少8位", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        // commit writes synchronously. The password is stored before the
                        // connection attempt, so it prefills the next dialog for this SSID whether
                        // or not the connection succeeds.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(ssid, password);
                        edit.commit();

                        // The config is built from the SSID and the field text, and addNetwork's
                        // result is not checked; the outcome is judged only by the delayed check.
                        MainApplication.getInstance().getCore()
                                .addNetwork(MainApplication.getInstance().getCore().createWifiConfig(ssid,
                                        passwordInput.getText().toString(),
                                        3));
                        // The connection is checked 5000 ms later on the shared handler;
                        // onDestroyView removes this check if the view goes first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean hadConn = WifiCore.isWifiConnected(mContext);
                                // hadConn decides the outcome. A success sets the static flag
                                // WifiCore.connected for later taps.
                                if (WifiCore.connected && hadConn) {
                                    Toast.makeText(mContext, "已连接WIFI", Toast.LENGTH_SHORT).show();
                                    String SSID = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
                                    setWifiTile(SSID);
                                } else {
                                    // With hadConn false, the failure toast shows no matter what
                                    // WifiCore.connected holds.
                                    if (hadConn) {
                                        WifiCore.connected = true;
                                        Toast.makeText(mContext, "已连接WIFI", Toast.LENGTH_SHORT).show();
                                        String SSID = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
                                        setWifiTile(SSID);
                                    } else {
                                        Toast.makeText(mContext, "连接失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, 5000);
                    }
                });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                builder.create();
                builder.show();
            }
        });
    }

    private void setWifiTile(String SSID) {
        // TextUtils.isEmpty covers null and "". Any SSID containing "unknown", such as Android's
        // "<unknown ssid>", also gets the failure text.
        if (TextUtils.isEmpty(SSID) || SSID.contains("unknown")) {
            mTvWifistatus.setText("WIFI名获取失败");
        } else {
            mTvWifistatus.setText(SSID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(mReceiver);
        // Pending connection checks and Wi-Fi refreshes are dropped so they don't run against the
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panels and list are rebuilt on every resume, e.g. after returning from location settings
        // or another screen.
        initWifi();
    }

    /**
     * One handler for all listed ids; the switch picks the action by view id, and most cases just
     * start another activity.
     */
    @OnClick({R.id.iv_more, R.id.tvOpenWifi, R.id.rlFunc, R.id.rlFunc1, R.id.rlFunc2, R.id.iv_status1, R.id.iv_status2, R.id.tv_wificlick, R.id.tv_wifiopen, R.id.tv_gps_open})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_more://说明
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_status1://wifi网络测试
                intent = new Intent(mContext, WifiSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_status2:
                intent = new Intent(mContext, WiFiRubNetActivity.class);
                startActivity(intent);
                break;
            case R.id.rlFunc://手机降温
                intent = new Intent(mContext, CoolActivity.class);
                startActivity(intent);
                break;
            case R.id.rlFunc1:
                intent = new Intent(mContext, WiFiSecurityScanActivity.class);
                startActivity(intent);
                break;
            case R.id.rlFunc2://网络信号
                intent = new Intent(mContext, SignalActivity.class);
                startActivity(intent);
                break;
            case R.id.tvOpenWifi:
            case R.id.tv_wifiopen:
                // After asking the core to turn Wi-Fi on, initWifi runs again 4000 ms later and
                // re-reads isWifiEnabled then; if Wi-Fi is still off at that moment, the closed
                // card stays.
                MainApplication.getInstance().getCore().openWifi(mContext);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initWifi();
                    }
                }, 4000);
                break;
            case R.id.tv_wificlick:
                intent = new Intent(mContext, NetWorkActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_gps_open:
                //跳转到定位设置
                try {
                    Intent intentgps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intentgps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentgps);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
