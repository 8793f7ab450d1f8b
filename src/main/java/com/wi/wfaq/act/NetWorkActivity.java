/*
 * Runs a scripted, purely visual "network acceleration" sequence. It does not measure or change
 * the network. onCreate binds the views, reads the screen width, shows the current SSID and posts
 * the first stage on a main-thread Handler. Each StepRunnable stage updates the tip text, slides
 * one row out and back in through startBtnAnim and AnimationEndListener, then posts the next
 * stage. The last stage shows a random percentage. The guard in run ends the chain once the
 * activity is finishing or destroyed.
 */
package com.wi.wfaq.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.MainApplication;
import com.wi.wfaq.R;
import com.wi.wfaq.b.RandomUtil;
import com.wi.wfaq.b.ScreenUtil;
import com.wi.wfaq.b.AppUtil;
import com.wi.wfaq.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

public class NetWorkActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tvListDesc)
    TextView mTvListDesc;
    @BindView(R.id.ivListRight1)
    ImageView mIvListRight1;
    @BindView(R.id.pbChecking7)
    ProgressBar mPbChecking7;
    @BindView(R.id.lay_item_7_1)
    RelativeLayout mLayItem71;
    @BindView(R.id.ivListRight2)
    ImageView mIvListRight2;
    @BindView(R.id.lay_item_7_2)
    LinearLayout mLayItem72;
    @BindView(R.id.ivListRight3)
    ImageView mIvListRight3;
    @BindView(R.id.pbChecking8)
    ProgressBar mPbChecking8;
    @BindView(R.id.tvListDesc8)
    TextView mTvListDesc8;
    @BindView(R.id.lay_item_8_1)
    RelativeLayout mLayItem81;
    @BindView(R.id.ivListRight4)
    ImageView mIvListRight4;
    @BindView(R.id.pbChecking9)
    ProgressBar mPbChecking9;
    @BindView(R.id.lay_item_9_1)
    RelativeLayout mLayItem91;
    @BindView(R.id.lay_item_8_2)
    LinearLayout mLayItem82;
    @BindView(R.id.lay_item_9_2)
    LinearLayout mLayItem92;
    @BindView(R.id.tvDeviceFoundTip)
    TextView mTvDeviceFoundTip;
    @BindView(R.id.iv_speeding)
    GifImageView mIvSpeeding;
    @BindView(R.id.tvSSID)
    TextView mTvSSID;
    /**
     * Holds the ButterKnife binding until onDestroy releases it. Setting it to null afterwards
     * means the binding is never released twice.
     */
    private Unbinder mBind;
    /**
     * The slide distance in pixels for both halves of every row animation. It is set in onCreate
     * before initAnim posts anything, so no stage reads it as zero.
     */
    private int screenWidth;
    /**
     * Created while the activity is constructed, which happens on the main thread, so every posted
     * stage runs there and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networkspeed);
        // Binding must come before initView and initAnim, because both write to bound views that
        // are still null until this call.
        mBind = ButterKnife.bind(this);
        screenWidth = ScreenUtil.getScreenWidth(this);
        initView();
        initAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    private void initAnim() {
        mTvTitle.setText("WIFI网络加速");
        // Starts the chain with stage 0 after 300 ms. Each later stage posts its successor.
        handler.postDelayed(new StepRunnable(0), 300);
    }

    private void initView() {
        String ssid = MainApplication.getInstance().getCore().getSSID();
        // A null from getSSID() throws here. Otherwise every double quote is removed before
        // display.
        mTvSSID.setText(ssid.replace("\"", ""));
    }

    /**
     * One instance per stage. Delays grow by 300 ms per stage (600, 900 … 2100), so stages run at
     * 300, 900, 1800, 3000, 4500, 6300 and 8400 ms after initAnim.
     */
    private class StepRunnable implements Runnable {
        int step;

        StepRunnable(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            // When AppUtil.isFinishingOrDestroyed is true for this activity, the stage returns
            // without posting the next one, which stops the whole chain.
            if (AppUtil.isFinishingOrDestroyed(NetWorkActivity.this)) {
                return;
            }
            // Any step outside 0–6 matches no case, so nothing is posted and the chain stops.
            switch (step) {
                case 0:
                    mTvDeviceFoundTip.setText("正在加速网络连接");
                    startBtnAnim(mLayItem71);
                    handler.postDelayed(new StepRunnable(1), 600);
                    break;
                case 1:
                    startBtnAnim(mLayItem72);
                    handler.postDelayed(new StepRunnable(2), 900);
                    break;
                case 2:
                    mTvDeviceFoundTip.setText("正在加速运营商稳定性");
                    // As the second group's first row starts, the first group's spinner is hidden
                    // to mark it done. Stages 4 and 6 do the same for spinners 8 and 9.
                    mPbChecking7.setVisibility(View.INVISIBLE);
                    startBtnAnim(mLayItem81);
                    handler.postDelayed(new StepRunnable(3), 1200);
                    break;
                case 3:
                    startBtnAnim(mLayItem82);
                    handler.postDelayed(new StepRunnable(4), 1500);
                    break;
                case 4:
                    mTvDeviceFoundTip.setText("正在加速路由器连接");
                    mPbChecking8.setVisibility(View.INVISIBLE);
                    startBtnAnim(mLayItem91);
                    handler.postDelayed(new StepRunnable(5), 1800);
                    break;
                case 5:
                    startBtnAnim(mLayItem92);
                    handler.postDelayed(new StepRunnable(6), 2100);
                    break;
                // The only stage that posts nothing, so the sequence ends here. GONE also removes
                // the GIF's layout space.
                case 6:
                    mPbChecking9.setVisibility(View.INVISIBLE);
                    mTvSSID.setVisibility(View.VISIBLE);
                    mIvSpeeding.setVisibility(View.GONE);
                    // Only the bounds 10 and 99 are passed. The text shows whatever
                    // RandomUtil.nextInt returns.
                    int percent = RandomUtil.nextInt(10, 99);
                    mTvDeviceFoundTip.setText("加速" + percent + "%，网络状态良好");
                    break;
            }
        }
    }

    /**
     * Slides the view fully off to the left over 200 ms. The listener then brings it back from the
     * right over 300 ms, so each row takes about 500 ms. On a 1080-px screen it moves from 0 to
     * -1080, then from 1080 back to 0.
     */
    private void startBtnAnim(View view) {
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(view, "translationX",
                0, -screenWidth).setDuration(200);
        leftOut.addListener(new AnimationEndListener(this, view));
        leftOut.start();
    }

    private class AnimationEndListener extends AnimatorListenerAdapter {
        NetWorkActivity activity;
        View view;

        public AnimationEndListener(NetWorkActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Visibility is set only after the slide-out ends, so a row that starts hidden first
            // appears as it enters from the right edge.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator
                    .ofFloat(view, "translationX", screenWidth, 0)
                    .setDuration(300).start();
        }
    }

}
