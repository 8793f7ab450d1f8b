/*
 * Shows a page in a WebView under a title, both taken from the starting intent's "title" and "url"
 * extras. startActivity builds that intent. The privacy and service helpers pass fixed titles and
 * the two constant addresses through it.
 */
package com.wi.wfaq.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wi.wfaq.R;
import com.wi.wfaq.base.BaseActivity;

public class WebActivity extends BaseActivity {
    static final String privateUrl = "http://p.example/wangluoyouhua_wifi.html";
    static final String serviceUrl = "http://p.example/wangluoyouhua_wifi_ua.html";
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.web_prg_bar)
    ProgressBar mWebPrgBar;
    @BindView(R.id.web_view)
    WebView mWebView;
    /**
     * Released and cleared in onDestroy, the same pattern as the other activities.
     */
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mBind = ButterKnife.bind(this);
        initData(getIntent());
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

    /**
     * Each extra is optional. A null or empty title keeps the layout's own title text. A null or
     * empty url loads nothing, so the WebView stays blank. For example, WiFiRubNetActivity's guide
     * link sets only a title.
     */
    private void initData(Intent intent) {
        if(intent != null){
            String title = intent.getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
            }
            String url = intent.getStringExtra("url");
            if(!TextUtils.isEmpty(url)){
                mWebView.loadUrl(url);
            }
        }
    }

    public static void startActivity(Context context,String title,String url){
        Intent intent = new Intent(context,WebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context, without the start failing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * Opens privateUrl under the privacy policy title. startServiceActivity does the same for
     * serviceUrl.
     */
    public static void startPrivateActivity(Context context){
        startActivity(context,"隐私政策",privateUrl);
    }

    public static void startServiceActivity(Context context){
        startActivity(context,"用户协议",serviceUrl);
    }

}
