/*
 * Plays a timed sequence of scan stages on screen and then swaps in a result panel. onCreate binds
 * the views and starts an image banner. initAnim then posts the first ScanStep on the main-thread
 * handler. Each ScanStep runs one stage and posts the next with a longer delay, so stages 0 to 8
 * chain one after another. Each stage slides one item view out and back in through startBtnAnim,
 * and some stages also fill in text with numbers from RandomUtil and hide a progress bar. The
 * result panel's buttons open other activities.
 */
package com.wi.wfaq.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.R;
import com.wi.wfaq.adapter.VirusBannerAdapter;
import com.wi.wfaq.b.ScreenUtil;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.b.RandomUtil;
import com.wi.wfaq.base.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class WiFiSecurityScanActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate and null before it. The lay_item_N_1 and
     * lay_item_N_2 pairs are the rows that the scan stages slide.
     */
    @BindView(R.id.banner_view)
    Banner mBannerView;
    @BindView(R.id.pbChecking1)
    ProgressBar mPbChecking1;
    @BindView(R.id.tvSpeedFor1)
    TextView mTvSpeedFor1;
    @BindView(R.id.pbChecking2)
    ProgressBar mPbChecking2;
    @BindView(R.id.tvSpeedFor2)
    TextView mTvSpeedFor2;
    @BindView(R.id.pbChecking3)
    ProgressBar mPbChecking3;
    @BindView(R.id.tvSpeedFor3)
    TextView mTvSpeedFor3;
    @BindView(R.id.tvTitle3)
    TextView mTvTitle3;

    /**
     * Created on the main thread, so every ScanStep it runs touches the views from the UI thread.
     */
    private Handler handler = new Handler();
    @BindView(R.id.pbChecking4)
    ProgressBar mPbChecking4;
    @BindView(R.id.tvSpeedFor4)
    TextView mTvSpeedFor4;
    @BindView(R.id.pbLoading)
    ProgressBar mPbLoading;
    @BindView(R.id.tvCheckHint)
    TextView mTvCheckHint;
    @BindView(R.id.tvCheckResult)
    TextView mTvCheckResult;
    @BindView(R.id.tvDesc2)
    TextView mTvDesc2;
    @BindView(R.id.lay_item_1_1)
    RelativeLayout mLayItem11;
    @BindView(R.id.lay_item_1_2)
    LinearLayout mLayItem12;
    @BindView(R.id.lay_item_2_1)
    RelativeLayout mLayItem21;
    @BindView(R.id.lay_item_2_2)
    LinearLayout mLayItem22;
    @BindView(R.id.lay_item_3_1)
    RelativeLayout mLayItem31;
    @BindView(R.id.lay_item_3_2)
    LinearLayout mLayItem32;
    @BindView(R.id.lay_item_4_1)
    RelativeLayout mLayItem41;
    @BindView(R.id.lay_item_4_2)
    LinearLayout mLayItem42;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.civBack)
    ImageView mCivBack;
    @BindView(R.id.tvListDesc)
    TextView mTvListDesc;
    @BindView(R.id.tvListRight1)
    TextView mTvListRight1;
    @BindView(R.id.ivListRight1)
    ImageView mIvListRight1;
    @BindView(R.id.tvListRight2)
    TextView mTvListRight2;
    @BindView(R.id.ivListRight2)
    ImageView mIvListRight2;
    @BindView(R.id.tvListRight3)
    TextView mTvListRight3;
    @BindView(R.id.ivListRight3)
    ImageView mIvListRight3;
    @BindView(R.id.tvListRight4)
    TextView mTvListRight4;
    @BindView(R.id.ivListRight4)
    ImageView mIvListRight4;
    @BindView(R.id.tvListRight5)
    TextView mTvListRight5;
    @BindView(R.id.ivListRight5)
    ImageView mIvListRight5;
    @BindView(R.id.tvListRight6)
    TextView mTvListRight6;
    @BindView(R.id.ivListRight6)
    ImageView mIvListRight6;
    @BindView(R.id.rlTop)
    RelativeLayout mRlTop;
    @BindView(R.id.tvSpeed)
    TextView mTvSpeed;
    @BindView(R.id.tvBtn1)
    TextView mTvBtn1;
    @BindView(R.id.tvBtn2)
    TextView mTvBtn2;
    @BindView(R.id.tvBtn3)
    Button mTvBtn3;
    @BindView(R.id.llTopResult)
    LinearLayout mLlTopResult;
    @BindView(R.id.rlTopImg)
    RelativeLayout mRlTopImg;
    @BindView(R.id.llSpeed)
    LinearLayout mLlSpeed;
    @BindView(R.id.cbtnNet)
    Button mCbtnNet;
    @BindView(R.id.rlNet)
    RelativeLayout mRlNet;

    /**
     * Read once in onCreate. It is how far startBtnAnim moves a view off screen and back.
     */
    private int screenWidth;
    Button mCbtnADClick;
    private Unbinder mBind;

    /**
     * Views must be bound and screenWidth set before initView and initAnim use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_manager);
        mBind = ButterKnife.bind(this);
        screenWidth = ScreenUtil.getScreenWidth(this);
        initView();
        initAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after unbinding so a repeated call does not unbind twice.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts the banner's automatic paging while the screen is not visible.
        mBannerView.stop();
    }

    /**
     * 加载动画
     */
    private void initAnim() {
        // The first status text is shown before any stage runs, and stage 0 fires 300 ms later.
        mTvCheckResult.setText("正在进行安全检测");
        handler.postDelayed(new ScanStep(0), 300);
    }

    /**
     * Builds a banner of four drawable ids that advances every 3000 ms with a 300 ms scroll.
     * Because user input is disabled, only the timer moves the pages.
     */
    private void initView() {
        List<Integer> imageResList = new ArrayList<>();
        imageResList.add(R.drawable.icon_wifi_manager_bodyguard);
        imageResList.add(R.drawable.icon_wifi_manager_detection);
        imageResList.add(R.drawable.icon_wifi_manager_equipment);
        imageResList.add(R.drawable.icon_wifi_manager_position);
        mBannerView.setDatas(imageResList);
        VirusBannerAdapter bannerAdapter = new VirusBannerAdapter(imageResList);
        mBannerView.setAdapter(bannerAdapter)
                .setLoopTime(3 * 1000)
                .setScrollTime(300)
                .addPageTransformer(new AlphaPageTransformer(0.f))
                .setOrientation(Banner.HORIZONTAL)
                .setUserInputEnabled(false);
        mBannerView.start();
    }

    /**
     * Slides the view left by one screen width in 200 ms, then the listener brings it back from
     * the right. With screenWidth 1080, translationX goes 0 to -1080, then 1080 to 0.
     */
    private void startBtnAnim(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -screenWidth)
                .setDuration(200);
        animator.addListener(new ButtonAnimListener(this, view));
        animator.start();
    }

    /**
     * Runs when the slide-out animation ends and starts the 300 ms slide-in of the same view.
     */
    private class ButtonAnimListener extends AnimatorListenerAdapter {
        WiFiSecurityScanActivity activity;
        View view;

        public ButtonAnimListener(WiFiSecurityScanActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Made visible before sliding in, so a view that starts hidden appears as it enters.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(view, "translationX", screenWidth, 0)
                    .setDuration(300)
                    .start();
        }
    }

    /**
     * One stage of the scan, identified by step. The delays grow by 300 ms per stage, so stages
     * run at about 300, 900, 1800, 3000, 4500, 6300, 8400, 10800 and 13500 ms after initAnim.
     */
    private class ScanStep implements Runnable {

        int step;

        ScanStep(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            // Stops the chain once the activity is finishing or destroyed, so later stages do not
            // touch its views.
            if (AppUtil.isFinishingOrDestroyed(WiFiSecurityScanActivity.this)) {
                return;
            }
            // Rows are animated from item 4 up to item 1, with the _1 part of each pair first and
            // its _2 part in the next stage.
            if (step == 0) {
                startBtnAnim(mLayItem41);
                handler.postDelayed(new ScanStep(1), 600);
            } else if (step == 1) {
                startBtnAnim(mLayItem42);
                handler.postDelayed(new ScanStep(2), 900);
            } else if (step == 2) {
                mTvCheckResult.setText("正在进行在线设备检测");
                mPbChecking4.setVisibility(View.INVISIBLE);
                startBtnAnim(mLayItem31);
                handler.postDelayed(new ScanStep(3), 1200);
            } else if (step == 3) {
                startBtnAnim(mLayItem32);
                handler.postDelayed(new ScanStep(4), 1500);
            } else if (step == 4) {
                // The shown device count comes from RandomUtil, not from the network.
                int count = RandomUtil.nextInt(1, 10);
                mTvTitle3.setText("发现" + count + "台设备连接此WIFI");
                mTvCheckResult.setText("正在进行信号检测");
                mPbChecking3.setVisibility(View.INVISIBLE);
                startBtnAnim(mLayItem21);
                handler.postDelayed(new ScanStep(5), 1800);
            } else if (step == 5) {
                startBtnAnim(mLayItem22);
                handler.postDelayed(new ScanStep(6), 2100);
            } else if (step == 6) {
                // The signal percentage is a RandomUtil value written into the description text.
                int strength = RandomUtil.nextInt(10, 100);
                mTvDesc2.setText("当前信号强度为" + strength + "%，尚未增强");
                mTvCheckResult.setText("正在进行网络速度检测");
                mPbChecking2.setVisibility(View.INVISIBLE);
                startBtnAnim(mLayItem11);
                handler.postDelayed(new ScanStep(7), 2400);
            } else if (step == 7) {
                startBtnAnim(mLayItem12);
                handler.postDelayed(new ScanStep(8), 2700);
            } else if (step == 8) {
                // Last stage. The speed text is a RandomUtil value, and no further ScanStep is
                // posted, which ends the chain.
                int speed = RandomUtil.nextInt(1, 10);
                mTvSpeed.setText("网速:" + speed + "MB/S");
                mPbChecking1.setVisibility(View.INVISIBLE);
                // Stops the banner and replaces the image area with the result panel, hiding the
                // status text.
                mBannerView.stop();
                mRlTopImg.setVisibility(View.GONE);
                mLlTopResult.setVisibility(View.VISIBLE);
                mTvCheckResult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back closes the screen. The three result buttons each start another activity.
     */
    @OnClick({R.id.civBack, R.id.tvBtn1, R.id.tvBtn2, R.id.tvBtn3})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.civBack:
                finish();
                break;
            case R.id.tvBtn1:
                intent = new Intent(this, WifiSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.tvBtn2:
                intent = new Intent(this, SignalActivity.class);
                startActivity(intent);
                // Only the signal button also finishes this screen, so Back from SignalActivity
                // does not return here.
                finish();
                break;
            case R.id.tvBtn3:
                intent = new Intent(this, WiFiRubNetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
