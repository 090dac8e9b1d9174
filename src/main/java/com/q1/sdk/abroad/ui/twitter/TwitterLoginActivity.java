/*
 * Shows the Twitter sign-in page in a full-screen WebView and reports cancellation to the
 * registered Twitter login manager. launch passes the start URL as the "url" extra, and onCreate
 * sets up the WebView, loads that URL and wires the close and refresh buttons. MyWebViewClient
 * keeps http and https navigation inside the view and stores each such URL in mUrl, so refresh
 * reloads the current page rather than the first one. A completed sign-in comes back through
 * TwitterCallbackActivity, which finishes this activity. The back key and the close button both
 * dispatch a cancel error.
 */
package com.q1.sdk.abroad.ui.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.q1.common.R;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.StatusBarUtil;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;

public class TwitterLoginActivity extends Activity {

    private WebView webView;
    private WebViewClient webViewClient;

    private ImageView ivBack; // 返回上一目
    private ImageView ivReflash; // 刷新
    private ImageView ivClose; // 关闭
    private String TAG = TwitterLoginActivity.class.getSimpleName();

    /**
     * The URL most recently loaded through MyWebViewClient; it starts as the launch URL, and the
     * refresh button reloads it.
     */
    private String mUrl;

    /**
     * Starts the login page from the given activity; onCreate reads the url back from the "url"
     * extra.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, TwitterLoginActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first, and only then is the cancel reported. If no
        // manager is registered the user still leaves the page, but no error is dispatched.
        super.onBackPressed();
        TwitterLoginManagerImpl twitterLoginManager= (TwitterLoginManagerImpl)Q1Sdk.
                sharedInstance().getManager("twitterLoginManager");
        if (null == twitterLoginManager) {
            LogUtils.e(TAG, "TwitterLoginActivity:ivClose,twitterLoginManager is null");
            return;
        }
        twitterLoginManager.dispatchTwitterLoginError("twitter login cancel");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes around the keyboard so the page's form fields stay visible, and the
        // keyboard starts hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.background_floating_material_dark);

        setContentView(com.q1.sdk.abroad.R.layout.activity_twitter_login);

        webView = findViewById(com.q1.sdk.abroad.R.id.iv_web);
        ivBack = findViewById(com.q1.sdk.abroad.R.id.iv_back);
        ivReflash = findViewById(com.q1.sdk.abroad.R.id.iv_reflash);
        ivClose = findViewById(com.q1.sdk.abroad.R.id.iv_close);
        ivBack.setVisibility(View.GONE);

        mUrl = getIntent().getStringExtra("url");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        // JavaScript is enabled so the sign-in page's own scripts run; the matching lint warning
        // is suppressed on onCreate.
        webView.getSettings().setJavaScriptEnabled(true);//支持javascript
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条在WebView内侧显示
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);//可任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);//大视图模式
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().getUserAgentString();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应内容大小
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl, so every navigation the page triggers afterwards,
        // redirects included, goes through MyWebViewClient.
        webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        //设置显示webview内容
        webView.loadUrl(mUrl);
        CommLogUtils.d("TwitterLoginActivity url::" + mUrl);
        //关闭窗口
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing reports a cancel error and then finishes. With no manager registered the
                // method returns early, so finish is reached only when a manager exists.
                TwitterLoginManagerImpl twitterLoginManager= (TwitterLoginManagerImpl)Q1Sdk.
                        sharedInstance().getManager("twitterLoginManager");
                if (null == twitterLoginManager) {
                    LogUtils.e(TAG, "TwitterLoginActivity:ivClose,twitterLoginManager is null");
                    return;
                }
                twitterLoginManager.dispatchTwitterLoginError("twitter login cancel");
                finish();
            }
        });

        //刷新
        ivReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads mUrl, which MyWebViewClient updates on each in-view navigation, so this
                // refreshes the current page.
                webView.loadUrl(mUrl);
            }
        });

        // Evaluated only once, during onCreate; the back button's visibility is not updated as the
        // user navigates later.
        if (webView.canGoBack()) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.goBack();
                }
            });
        }

    }

    //http/https的URL在本WebView中加载，其它scheme交由系统中能处理的应用打开
    class MyWebViewClient extends WebViewClient {

        /**
         * The view argument is not kept; the client works on the view passed to each callback.
         */
        public MyWebViewClient(WebView view) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommLogUtils.d("加载完成 url::" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-web schemes, such as an app deep link, are handed to an installed activity
            // through ACTION_VIEW, and returning true keeps the WebView from loading them. If no
            // activity can handle the URL, the default handling applies.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {// 没有应用可以处理该url
                    return super.shouldOverrideUrlLoading(view, url);
                }
                startActivity(intent);
                return true;
            }
            // Web URLs are loaded explicitly into the same view and stored for refresh; returning
            // true stops the WebView from loading them a second time.
            mUrl = url;
            view.loadUrl(url);
            return true;
        }
    }
}
