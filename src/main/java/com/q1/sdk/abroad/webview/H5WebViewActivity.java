/*
 * Hosts a full-screen WebView page opened by other activities through launch(), which passes the
 * start URL, an optional web type and a title-bar flag as intent extras. onCreate configures the
 * WebView and loads the URL. It then registers named handlers on a WVJBWebViewClient bridge, so
 * page script can read game parameters, reload, show or hide the top bar, go back, close, share a
 * URL or report a feedback submit. mUrl is shared state: shouldOverrideUrlLoading updates it and
 * refresh and reload reuse it. File uploads and share results come back through onActivityResult.
 */
package com.q1.sdk.abroad.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.impl.FacebookShareManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.common.util.StatusBarUtil;
import com.q1.sdk.abroad.util.StringUtil;
import com.q1.sdk.abroad.widget.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewActivity extends Activity {
    /**
     * Request code that ties the chooser started in onShowFileChooser to the branch in
     * onActivityResult that answers the WebView.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 50004;
    private WebView webView;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivReflash;
    private String mUrl;
    /**
     * Stays null when the activity was started through the boolean overload or with a null
     * WebType, and then onCancel records nothing.
     */
    private String webType;
    private boolean mShowTitle;

    /**
     * Pending answer for the page's file input. It is set just before the chooser starts and is
     * cleared once it has been answered, so the WebView is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadData;
    private WVJBWebViewClient webViewClient;
    /**
     * Created only when the page asks for a URL share, and kept so that activity results can be
     * forwarded to it.
     */
    private FacebookShareManagerImpl facebookShareManager;
    private RelativeLayout rlBar;

    /**
     * Returns the "eventName" string from the bridge payload. Null data, data that is not a
     * JSONObject (the ClassCastException lands in the generic catch) and a missing key all log and
     * give "", which matches no case in triggerNativeEvent, so such a request gets no response.
     */
    private String getEventName(Object data) {
        if (data != null) {
            LogUtils.i("WebView模块", "triggerNativeEvent data = " + data);
            try {
                JSONObject jsonObject = (JSONObject) data;
                return jsonObject.getString("eventName");
            } catch (JSONException e) {
                LogUtils.e("WebView模块", "triggerNativeEvent 解析JSON失败, msg = " + e.getMessage());
            } catch (Exception e) {
                LogUtils.e("WebView模块", "triggerNativeEvent JSON格式强转异常, msg = " + e.getMessage());
            }
        }
        LogUtils.w("WebView模块", "triggerNativeEvent data is null. ");
        return "";
    }

    /**
     * 发起H5WebViewActivity
     */
    public static void launch(Activity activity, String url, WebType typs) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        // With a null type the extra is left out, so getStringExtra later yields null.
        if (typs != null) {
            intent.putExtra("webType", typs.getType());
        }
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String url) {
        launch(activity, url, null);
    }

    /**
     * Sets no webType extra, so pages opened this way never send cancel tracking.
     */
    public static void launch(Activity activity, String url, boolean showTitle) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        activity.startActivity(intent);
    }

    /**
     * Sends one tracking event chosen by the launch type; a type that is neither feedback nor web
     * page sends nothing.
     */
    private void onCancel() {
        if (StringUtil.equals(webType, WebType.FEEDBACK.getType()))
            ReportHelper.track("feedbackCancel");

        if (StringUtil.equals(webType, WebType.WEBPAGE.getType()))
            ReportHelper.track("webPageCancel");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is tracked as a cancel, and the key is then passed on to the default handling
        // instead of being consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadData) return;
            // parseResult gives null when the user cancels, and the null is still passed on
            // because the WebView waits for an answer before it will offer another chooser.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            mUploadData.onReceiveValue(results);
            mUploadData = null;
        }
        // Every result is also forwarded, so the share manager can finish its flow and run the
        // ShareCallback set up in triggerNativeEvent.
        if (facebookShareManager != null)
            facebookShareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears fullscreen and landscape forces it; other orientation values leave the
        // window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://纵向
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横向
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.h5_webview);
        webView = findViewById(R.id.iv_web);
        ivBack = findViewById(R.id.iv_back);
        ivReflash = findViewById(R.id.iv_reflash);
        ivClose = findViewById(R.id.iv_close);
        rlBar = findViewById(R.id.rl_bar);
        // Hidden at first; it is shown only by the canGoBack checks below and in the goBack
        // handler.
        ivBack.setVisibility(View.GONE);
        mUrl = getIntent().getStringExtra("url");
        webType = getIntent().getStringExtra("webType");
        // Defaults to true, so the top bar is hidden only when a caller passed showTitle=false.
        mShowTitle = getIntent().getBooleanExtra("showTitle", true);
        //采用utf-8编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //支持JS脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Wide viewport together with overview mode makes a desktop-width page start zoomed out to
        // fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//启动内置缩放装置
        webView.getSettings().setDisplayZoomControls(false);//去除缩放按钮
        webView.getSettings().getUserAgentString();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /*set the WebView properties*/
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // Downloads are not handled here; the link is handed to whatever app handles a browsable
        // VIEW intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 通过系统的浏览器下载
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                H5WebViewActivity.this.startActivity(intent);
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());
        // The bridge client must be both the WebViewClient and the registry for the handlers
        // below. loadUrl returns at once and page events arrive later on the UI thread, so
        // handlers registered after the load call are already in place when script runs.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);


        webView.loadUrl(mUrl);
        LogUtils.d("H5WebViewActivity url::" + mUrl);
        //退出webview
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                finish();
            }
        });
        //刷新
        ivReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUrl follows the last http(s) link opened, so refresh reloads the current page
                // and not always the first one.
                webView.loadUrl(mUrl);
            }
        });
        if (webView.canGoBack()) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.goBack();
                }
            });
        }
        if (!mShowTitle)
            findViewById(R.id.rl_bar).setVisibility(View.GONE);

        //获取游戏数据
        webViewClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // The value is looked up first and then dropped if the host check below fails.
                String result = Q1H5InfoHelper.sharedInstance().getParamValueForKey((String) data);
                // Only a page on the host the SDK opened reads the game's parameters.
                String host = Uri.parse(getIntent().getStringExtra("url")).getHost();
                // The host of the URL in the launch intent must equal the current page host,
                // ignoring case. A page that navigated from host A to host B gets "", and so does
                // a page with no URL or a launch URL with no host.
                if (webView.getUrl() == null || host == null || !host.equalsIgnoreCase(Uri.parse(webView.getUrl()).getHost())) {
                    result = "";
                }
                callback.callback(result);
            }
        });

        //重新loadH5Activity
        webViewClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Like refresh, this reloads the latest mUrl and echoes the request data back
                // unchanged.
                webView.loadUrl(mUrl);
                callback.callback(data);
            }
        });

        //顶部导航栏显示隐藏
        webViewClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    LogUtils.d("shouldShowNavigationBar:" + data);
                    // Expects a payload such as {"show":false}. Malformed JSON or a missing key is
                    // only logged, and the callback is then never invoked.
                    JSONObject jsonObject = new JSONObject(
                            data.toString());
                    boolean show = jsonObject.getBoolean("show");
                    LogUtils.d("shouldShowNavigationBar show:" + show);
                    if (show) {
                        rlBar.setVisibility(View.VISIBLE);
                    } else {
                        rlBar.setVisibility(View.GONE);
                    }
                    callback.callback(show);
                } catch (Exception e) {
                    LogUtils.d("shouldShowNavigationBar Exception:" + e.getMessage());
                }
            }
        });

        //关闭页面
        webViewClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Answers before finishing, so the response is sent while the WebView is still
                // alive.
                callback.callback(data);
                finish();
            }
        });

        //返回上一页
        webViewClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // Goes back when history exists and otherwise hides the back button; the data is
                // always echoed.
                if (webView.canGoBack()) {
                    ivBack.setVisibility(View.VISIBLE);
                    webView.goBack();
                } else {
                    ivBack.setVisibility(View.GONE);
                }
                callback.callback(data);
            }
        });

        //webview监听Native返回
        webViewClient.registerHandler("triggerNativeEvent", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                final String eventName = getEventName(data);
                switch (eventName) {
                    case "FBShareUrl":
                        try {
                            JSONObject jsonObject = null;
                            // The "msg" field is itself a JSON string, for example
                            // {"eventName":"FBShareUrl","msg":"{\"url\":\"…\",\"quote\":\"…\"}"},
                            // so it is parsed a second time.
                            jsonObject = (JSONObject) data;
                            String msg = jsonObject.getString("msg");
                            JSONObject jsonObjectContent = new JSONObject(msg);
                            String url = jsonObjectContent.getString("url");
                            String quote = jsonObjectContent.getString("quote");
                            // Result codes sent to the page: 0 success, 1 cancel, 2 failure. An
                            // empty url or quote fails at once without starting a share.
                            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(quote)) {
                                callback.callback(getJSONObject(2, "url or quote is empty"));
                                return;
                            }

                            // Each share replaces the earlier manager, so only the latest one
                            // receives forwarded activity results.
                            facebookShareManager = new FacebookShareManagerImpl();
                            facebookShareManager.shareUrl(H5WebViewActivity.this, url, quote, new ShareCallback() {
                                @Override
                                public void onSuccess() {
                                    callback.callback(getJSONObject(0, "Share Success"));
                                }

                                @Override
                                public void onFailed(String msg) {
                                    callback.callback(getJSONObject(2, msg));
                                }

                                @Override
                                public void onCancel() {
                                    callback.callback(getJSONObject(1, "Share Cancel"));
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.d("triggerNativeEvent Exception:" + e.getMessage());
                            callback.callback(getJSONObject(2, e.getMessage()));
                        }
                        break;
                    case "submit":
                        // A feedback submit is tracked as a success, so the screen closes without
                        // going through onCancel.
                        ReportHelper.track("feedbackSuc");
                        finish();
                        callback.callback(data);
                        break;
                }
            }

            // Builds the {"code", "message"} reply. Because org.json's put with a null value
            // removes the key, a null failure message leaves "message" out.
            public JSONObject getJSONObject(int code, String msg) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        });
        //注入前端与原生通信接口
        webView.addJavascriptInterface(WebAppInterface.getInstance(), "Android");

    }


    //WebViewClient
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // After every finished load, reloads included, the page is told through
            // "bridgeMounted" that the native side is ready.
            LogUtils.d("加载完成 url::" + url);
            //Call the mounted handler
            H5WebViewActivity.this.webViewClient.callHandler("bridgeMounted", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback responseCallback) {
                    responseCallback.callback(data);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http(s) links are recorded in mUrl and loaded here. Other schemes open an external
            // app when one resolves; if none does, the superclass decides. Returning true stops
            // the WebView from loading the link itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mUrl = url;
                webView.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (H5WebViewActivity.this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    H5WebViewActivity.this.startActivity(intent);
                }
            }
            return true;
        }
    }

    //WebChromeClient
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Window state saved when a custom view is shown, so onHideCustomView can put it back.
         */
        private int mOriginalOrientation;
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;

        MyWebChromeClient() {
        }

        /**
         * No poster while nothing is in full-screen; otherwise a fixed resource id is decoded.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(H5WebViewActivity.this.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Reverses onShowCustomView in the opposite order: remove the view, restore visibility and
         * orientation, then tell the WebView it is hidden.
         */
        public void onHideCustomView() {
            ((FrameLayout) H5WebViewActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            H5WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            H5WebViewActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request while a view is already up tears the current one down; the new view
            // is not added and its callback is not kept.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Visibility and orientation are read before they are changed below, so the values
            // restored later are the ones from before full-screen.
            this.mOriginalSystemUiVisibility = H5WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = H5WebViewActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) H5WebViewActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            H5WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
            H5WebViewActivity.this.setRequestedOrientation(4);
        }

        @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            // Stored before the chooser starts, because the answer comes back asynchronously in
            // onActivityResult.
            mUploadData = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                // If no app can pick files, the pending callback is cleared and false tells the
                // WebView the request was not taken.
                startActivityForResult(Intent.createChooser(intent, "请选择"), FILE_CHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e) {
                mUploadData = null;
                return false;
            }
            return true;
        }

    }
}
