/*
 * About screen: it inflates its layout, binds the views with ButterKnife, sets the title, and
 * routes taps on the back button and the feedback, user agreement and privacy entries. The binding
 * made in onCreate is released in onDestroy, so bound fields are valid only between those two
 * calls. The privacy and agreement taps open WebActivity through its static starters; the feedback
 * row only shows a toast.
 */
package com.wi.wfaq.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.R;
import com.wi.wfaq.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.ivArrowOne)
    ImageView mIvArrowOne;
    @BindView(R.id.tvWiFiKey)
    TextView mTvWiFiKey;
    @BindView(R.id.ivWifiKeyPic)
    ImageView mIvWifiKeyPic;
    @BindView(R.id.viewLineOne)
    View mViewLineOne;
    @BindView(R.id.line2)
    RelativeLayout mLine2;
    @BindView(R.id.ivArrow2)
    ImageView mIvArrow2;
    @BindView(R.id.tvUserPro)
    TextView mTvUserPro;
    @BindView(R.id.viewLine)
    View mViewLine;
    @BindView(R.id.ivArrow3)
    ImageView mIvArrow3;
    @BindView(R.id.tvPrivacy)
    TextView mTvPrivacy;
    @BindView(R.id.tvVersion)
    TextView mTvVersion;
    @BindView(R.id.rl_wb)
    RelativeLayout mRlWb;
    @BindView(R.id.rl_wx)
    RelativeLayout mRlWx;
    @BindView(R.id.rl_suggestion)
    RelativeLayout mRlSuggestion;
    @BindView(R.id.rl_debug)
    RelativeLayout mRlDebug;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_above_us);
        // Binding must follow setContentView because ButterKnife looks the bound ids up in the
        // inflated layout; initData then relies on mTvTitle being set.
        mBind = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTvTitle.setText("关于我们");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
            // Nulling the reference makes the null check above skip unbinding if this runs again.
            mBind = null;
        }
    }


    @OnClick({R.id.ivBack, R.id.rl_suggestion, R.id.tvUserPro, R.id.tvPrivacy})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; an id with no case below does nothing.
        switch (view.getId()) {
            case R.id.tvPrivacy:
                WebActivity.startPrivateActivity(this);
                break;
            case R.id.tvUserPro:
                WebActivity.startServiceActivity(this);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.rl_suggestion:
                // Shows only a long toast stating the app is already the latest version; nothing
                // else happens for this row.
                Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
