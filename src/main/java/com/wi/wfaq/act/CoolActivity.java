/*
 * Phone-cooling screen that picks one of three states (scan, scan_ok or cooling) and acts on it
 * five seconds later. initData takes the state from the type intent extra or, failing that, from
 * the time of the last cooling saved in SpUtil under TEMPERATURE. initView shows the matching
 * animation and text, then posts the delayed step. A scan moves on to CoolIngActivity, while
 * cooling ends by saving the current time, which is what later makes scan_ok appear.
 */
package com.wi.wfaq.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.R;
import com.wi.wfaq.b.SpUtil;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

public class CoolActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.gif_cood_ing)
    GifImageView mGifCoodIng;
    @BindView(R.id.gif_scan_ok)
    GifImageView mGifScanOk;
    @BindView(R.id.gif_scan)
    GifImageView mGifScan;
    @BindView(R.id.tv_cool)
    TextView mTvCool;
    private Unbinder bind;
    private Handler handler = new Handler();
    private String type;
    /**
     * 间隔时间
     */
    private int timeReg = 1000 * 60 * 5;

    private void initData() {
        type = getIntent().getStringExtra("type");
        // A cooling request, as sent by CoolIngActivity, keeps its type and skips the timestamp
        // check.
        if (!TextUtils.isEmpty(type) && type.equals("cooling")) {
            return;
        }
        // Reads the epoch-millisecond time written by the cooling branch below; the 0L default is
        // returned when nothing is stored yet.
        long time = (long) SpUtil.get(this, "TEMPERATURE", 0L);
        if (time != 0) {
            // Example: a cooling saved 3 minutes ago gives 180000 ms, not over 300000, so scan_ok;
            // one saved 6 minutes ago gives 360000, so scan again.
            if (System.currentTimeMillis() - time > timeReg) {
                type = "scan";
            } else {
                type = "scan_ok";
            }
        } else {
            type = "scan";
        }
    }

    private void initView() {
        mTvTitle.setText("手机降温");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("scan")) {
                mGifScan.setVisibility(View.VISIBLE);
                mGifScanOk.setVisibility(View.INVISIBLE);
                mGifCoodIng.setVisibility(View.INVISIBLE);
                mTvCool.setText("正在扫描手机状态...");
            } else if (type.equals("scan_ok")) {
                mGifScanOk.setVisibility(View.VISIBLE);
                mGifScan.setVisibility(View.INVISIBLE);
                mGifCoodIng.setVisibility(View.INVISIBLE);
                mTvCool.setText("手机已降温完成");
            } else if (type.equals("cooling")) {
                mGifCoodIng.setVisibility(View.VISIBLE);
                mGifScanOk.setVisibility(View.INVISIBLE);
                mGifScan.setVisibility(View.INVISIBLE);
                mTvCool.setText("正在关闭导致CPU发热的应用");
            }
        }
        // Fires 5000 ms after initView. If AppUtil.isFinishingOrDestroyed returns true for this
        // activity, the delayed step does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isFinishingOrDestroyed(CoolActivity.this)) {
                    return;
                }
                // type cannot be null here: initData either kept the cooling extra or assigned
                // scan or scan_ok.
                if (type.equals("scan")) {
                    startActivity(new Intent(CoolActivity.this, CoolIngActivity.class));
                    finish();
                } else if (type.equals("scan_ok")) {

                } else if (type.equals("cooling")) {
                    // Switches to the finished state in place and saves the time, so reopening
                    // this screen within five minutes shows scan_ok.
                    mGifScanOk.setVisibility(View.VISIBLE);
                    mGifScan.setVisibility(View.INVISIBLE);
                    mGifCoodIng.setVisibility(View.INVISIBLE);
                    mTvCool.setText("手机已降温完成");
                    //写入当前时间
                    SpUtil.put(CoolActivity.this, "TEMPERATURE", System.currentTimeMillis());
                }
            }
        }, 1000 * 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool);
        bind = ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
