/*
 * Runs a staged display of ping, download and upload readings on a PointerSpeedometer, then swaps
 * to a result panel. onCreate binds the views with ButterKnife and styles the gauge in initView.
 * initData then shows the SSID and posts the first StepRunnable on the shared Handler. Each stage
 * fills one reading from RandomUtil.nextInt, moves the needle, switches loading animations and
 * posts the next stage, so stages run strictly in order 0 to 4 about 0.5, 1, 1.5, 2 and 2.3
 * seconds apart. onDestroy empties the Handler queue and unbinds the views.
 */
package com.wi.wfaq.act;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.b.RandomUtil;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.base.BaseActivity;

public class WifiSpeedActivity extends BaseActivity {

    /**
     * Holds the ButterKnife binding made in onCreate; onDestroy unbinds it and sets it to null so
     * the unbind happens only once.
     */
    private Unbinder mBind;
    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * activity, and posted stages run there and can touch views. Every stage goes through this one
     * queue, so a single removal in onDestroy drops all pending stages.
     */
    private Handler handler = new Handler();

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.view_root)
    RelativeLayout mViewRoot;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.layout_ad_placeholder)
    FrameLayout mLayoutAdPlaceholder;

    @BindView(R.id.tvResultSSID)
    TextView mTvResultSSID;
    @BindView(R.id.tvBandWidth)
    TextView mTvBandWidth;
    @BindView(R.id.tvSpeedResult)
    TextView mTvSpeedResult;
    @BindView(R.id.tvSpeedType)
    TextView mTvSpeedType;
    @BindView(R.id.speedometer)
    PointerSpeedometer mSpeedometer;
    @BindView(R.id.tvSpeedFor1)
    TextView mTvSpeedFor1;
    @BindView(R.id.tvSpeedFor2)
    TextView mTvSpeedFor2;
    @BindView(R.id.tvSpeedFor3)
    TextView mTvSpeedFor3;
    @BindView(R.id.tvSpeedFor4)
    TextView mTvSpeedFor4;
    @BindView(R.id.txSpeeding)
    TextView mTxSpeeding;
    @BindView(R.id.txStopSpeed)
    TextView mTxStopSpeed;
    @BindView(R.id.txReSpeed)
    TextView mTxReSpeed;
    @BindView(R.id.rlSpeedRoot)
    LinearLayout mRlSpeedRoot;
    @BindView(R.id.tx_delay)
    TextView mTxDelay;
    @BindView(R.id.txDelayTip)
    TextView mTxDelayTip;
    @BindView(R.id.tx_down)
    TextView mTxDown;
    @BindView(R.id.txDownTip)
    TextView mTxDownTip;
    @BindView(R.id.tx_up)
    TextView mTxUp;
    @BindView(R.id.txUpTip)
    TextView mTxUpTip;
    @BindView(R.id.tvReslutPingSpeed)
    TextView mTvReslutPingSpeed;
    @BindView(R.id.tvReslutDownLoad)
    TextView mTvReslutDownLoad;
    @BindView(R.id.tvReslutUpLoad)
    TextView mTvReslutUpLoad;
    @BindView(R.id.llResultChild)
    LinearLayout mLlResultChild;
    @BindView(R.id.llResultRoot)
    LinearLayout mLlResultRoot;
    @BindView(R.id.scr_lay)
    ScrollView mScrLay;
    @BindView(R.id.tvBottom)
    TextView mTvBottom;

    @BindView(R.id.ivSpeedLoad01)
    ImageView mIvSpeedLoad01;
    @BindView(R.id.ivSpeedLoad02)
    ImageView mIvSpeedLoad02;
    @BindView(R.id.ivSpeedLoad03)
    ImageView mIvSpeedLoad03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        // Binding must follow setContentView and precede initView and initData, which read the
        // bound fields.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the queued stages keeps any of them from touching views after the unbind below.
        handler.removeCallbacksAndMessages(null);
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    private void initData() {
        // Double quotes are stripped from the name returned by getSSID(), so "Home" in quotes is
        // shown as Home.
        String SSID = MainApplication.getInstance().getCore().getSSID().replace("\"", "");
        mTvResultSSID.setText(SSID);
        mTvBandWidth.setText("用户带宽在50M~100M之间");
        // Only stage 0 is posted here; each stage posts its successor, so this one call drives the
        // whole run.
        handler.postDelayed(new StepRunnable(0), 500);
    }

    private void initView() {
        mTvTitle.setText("网络测试");
        // Colors are packed ARGB ints; the 0xff prefix makes each one fully opaque.
        mSpeedometer.setSpeedometerColor(0xff01d2a5);
        mSpeedometer.setMarkColor(0xff01d2a5);
        mSpeedometer.setPointerColor(0xff01d2a5);
        mSpeedometer.setIndicatorColor(0xffe74031);
        mSpeedometer.setBackgroundCircleColor(0xffffffff);
        mSpeedometer.setCenterCircleColor(0xff8fcbff);
        mSpeedometer.setSpeedometerWidth(15);
        mSpeedometer.setIndicatorWidth(15);
        // The gauge tops out at 100. The largest upper bound passed to RandomUtil.nextInt below
        // is 99.
        mSpeedometer.setMaxSpeed(100);
    }

    /**
     * One stage of the sequence, chosen by step. A step outside 0 to 4 matches no branch, posts
     * nothing and so ends the run.
     */
    private class StepRunnable implements Runnable {
        int step;

        StepRunnable(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            // When AppUtil.isFinishingOrDestroyed(...) is true, the stage returns without posting,
            // so no later stage runs.
            if (AppUtil.isFinishingOrDestroyed(WifiSpeedActivity.this)) {
                return;
            }
            if (step == 0) {
                // Stage 0 only swings the needle and hides the delay label while the first loading
                // animation plays; no text is set yet.
                int speed = RandomUtil.nextInt(1, 99);
                mSpeedometer.speedPercentTo(speed);
                mTxDelay.setVisibility(View.INVISIBLE);
                mIvSpeedLoad01.setVisibility(View.VISIBLE);
                // The cast needs the layout to give this ImageView an AnimationDrawable; any other
                // drawable throws ClassCastException here.
                AnimationDrawable ad1 = (AnimationDrawable) mIvSpeedLoad01.getDrawable();
                ad1.start();
                handler.postDelayed(new StepRunnable(1), 1000);
            } else if (step == 1) {
                // One value feeds the needle as a percent and three labels as milliseconds, e.g.
                // 42 moves the pointer to 42% and shows "42ms".
                int speed = RandomUtil.nextInt(10, 99);
                mSpeedometer.speedPercentTo(speed);
                mTxDelay.setText(speed + "ms");
                mTvSpeedResult.setText(speed + "ms");
                mTvReslutPingSpeed.setText(speed + "ms");
                mTxDelay.setVisibility(View.VISIBLE);
                mTxDown.setVisibility(View.INVISIBLE);
                mIvSpeedLoad01.setVisibility(View.GONE);
                mIvSpeedLoad02.setVisibility(View.VISIBLE);
                AnimationDrawable ad2 = (AnimationDrawable) mIvSpeedLoad02.getDrawable();
                ad2.start();
                handler.postDelayed(new StepRunnable(2), 1500);
            } else if (step == 2) {
                // Download values lie between bounds 1 and 10, so the needle stays in the low part
                // of the gauge while the labels show the number with "MB/S".
                int speed = RandomUtil.nextInt(1, 10);
                mSpeedometer.speedPercentTo(speed);
                mTxDown.setText(speed + "MB/S");
                mTvSpeedResult.setText(speed + "MB/S");
                mTvReslutDownLoad.setText(speed + "MB/S");
                mTxDown.setVisibility(View.VISIBLE);
                mTxUp.setVisibility(View.INVISIBLE);
                mIvSpeedLoad02.setVisibility(View.GONE);
                mIvSpeedLoad03.setVisibility(View.VISIBLE);
                AnimationDrawable ad3 = (AnimationDrawable) mIvSpeedLoad03.getDrawable();
                ad3.start();
                handler.postDelayed(new StepRunnable(3), 2000);
            } else if (step == 3) {
                // Upload starts no further animation; the next stage only switches panels.
                int speed = RandomUtil.nextInt(1, 10);
                mSpeedometer.speedPercentTo(speed);
                mTxUp.setText(speed + "MB/S");
                mTvSpeedResult.setText(speed + "MB/S");
                mTvReslutUpLoad.setText(speed + "MB/S");
                mTxUp.setVisibility(View.VISIBLE);
                mIvSpeedLoad03.setVisibility(View.GONE);
                handler.postDelayed(new StepRunnable(4), 2300);
            } else if (step == 4) {
                // Final stage hides the test view and shows the result panel filled by stages 1 to
                // 3. It posts nothing, which ends the chain.
                mScrLay.setVisibility(View.GONE);
                mLlResultRoot.setVisibility(View.VISIBLE);
            }
        }
    }
}
