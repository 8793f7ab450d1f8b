/*
 * Cooling-results screen reached from CoolActivity's scan: it shows a random temperature reading
 * with a colour and tip that depend on it, and lists installed packages through AppListAdapter.
 * Tapping the start button opens CoolActivity in its cooling state and closes this screen; the
 * back button only closes it.
 */
package com.wi.wfaq.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.R;
import com.wi.wfaq.adapter.AppListAdapter;
import com.wi.wfaq.b.RandomUtil;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.base.BaseActivity;

import java.util.List;

public class CoolIngActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_temptips)
    TextView mTvTemptips;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.ll_temp)
    LinearLayout mLlTemp;
    @BindView(R.id.rl_cooltop)
    RelativeLayout mRlCooltop;
    @BindView(R.id.iv_centerlayout)
    RelativeLayout mIvCenterlayout;
    @BindView(R.id.tv_flashtips)
    TextView mTvFlashtips;
    @BindView(R.id.tv_flashtips2)
    TextView mTvFlashtips2;
    @BindView(R.id.ll_temptv)
    LinearLayout mLlTemptv;
    @BindView(R.id.tv_coolstart)
    TextView mTvCoolstart;
    @BindView(R.id.iv_flash)
    ImageView mIvFlash;
    @BindView(R.id.rl_flash)
    RelativeLayout mRlFlash;
    @BindView(R.id.rv_applist)
    ListView mRvApplist;
    private Unbinder bind;
    private Handler handler = new Handler();
    private AppListAdapter appListAdapter;

    private void initData() {
        // AppUtil.getInstalledPackages supplies the list that the adapter renders into the
        // ListView; it is fetched once, on creation.
        List<PackageInfo> list = AppUtil.getInstalledPackages(this);
        appListAdapter = new AppListAdapter(this, list);
        mRvApplist.setAdapter(appListAdapter);
    }

    private void initView() {
        mTvTitle.setText("手机降温");
        // The reading comes from RandomUtil, not from any sensor; only the 40 threshold below
        // changes the display.
        int temp = RandomUtil.nextInt(30, 80);
        mTvTemp.setText("" + temp);
        // Example: 35 turns the top area green with the normal-temperature tip; 40 or more keeps
        // the layout's own background and shows the too-hot tip.
        if (temp < 40) {
            mRlCooltop.setBackgroundColor(getResources().getColor(R.color.coolflash_green));
            mTvTemptips.setText("手机温度正常");
            mTvTemptips.setBackgroundResource(R.drawable.bg_coolflash_tips_2);
        } else {
            mTvTemptips.setText("手机温度过高");
            mTvTemptips.setBackgroundResource(R.drawable.bg_coolflash_tips);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coolflash);
        bind = ButterKnife.bind(this);
        // Both steps run after binding, since each writes to bound views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.tv_coolstart, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coolstart:
                // The cooling extra makes CoolActivity skip its timestamp check and run the
                // cooling step, which records the time.
                startActivity(new Intent(CoolIngActivity.this, CoolActivity.class).putExtra("type", "cooling"));
                // falls through: this screen closes either way
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
