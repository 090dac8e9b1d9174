/*
 * Blocking dialog shown when Google Play billing cannot connect; it starts a reconnect through
 * GoogleServiceConnect and allows five seconds for it. A CountDownTimer counts down on the retry
 * label, and whichever comes first, the success callback or the end of the timer, calls
 * refreshClickable to hide the spinner and arm the retry row. At click time the shared isConnected
 * flag decides what the row does: retry the payment through PayRetryListener, or open the Play
 * Store page for Google Play services.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.interf.PayRetryListener;
import com.q1.sdk.abroad.pay.google.GoogleServiceConnect;
import com.q1.sdk.abroad.pay.google.IServiceConnectedListener;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.service.ServiceFactory;
import com.q1.sdk.abroad.service.ServiceUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.common.net.HttpHelper;
import com.q1.sdk.abroad.util.SpannableUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.abroad.webview.WebType;
import com.q1.sdk.abroad.widget.LocalLinkMovementMethod;
import com.q1.sdk.abroad.widget.TitleView;

import java.util.HashMap;

public class BillingServiceDialog extends Dialog {

    private TitleView titleTv;
    private ProgressBar progressBar;
    private TextView retryTv;
    private TextView contentTv;
    private TextView serviceTv;
    private LinearLayout retryLl;
    private PayRetryListener listener;
    /**
     * Only the success callback sets this, and the click handler reads it when clicked, so a
     * success that arrives after the timer has run out still turns the row into a retry.
     */
    public boolean isConnected = false;
    private final CountDownTimer countDownTimer;

    public BillingServiceDialog(@NonNull Context context,@NonNull BillingClient billingClient,
                                @NonNull GoogleServiceConnect googleServiceConnect, @NonNull String content, @NonNull PayRetryListener payRetryListener) {
        super(context);
        // Must come before initView, which looks up views in this layout; the dialog cannot be
        // cancelled, so the close icon and the retry row are the only ways out.
        setContentView(R.layout.dialog_retry_loading);
        setCancelable(false);
        listener = payRetryListener;
        initView(content);
        initFeedback();
        // Five seconds in one-second steps; the label shows whole seconds left by integer
        // division, so 3400 ms shows 3s.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.e("millisUntilFinished = " + millisUntilFinished);
                retryTv.setText(TextManager.getTextByResId(R.string.google_pay_service_connecting) + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Timeout path: isConnected is still false here, so a click on the armed row opens
                // the Play Store instead of retrying.
                refreshClickable(TextManager.getTextByResId(R.string.google_pay_service_update));
                contentTv.setText(TextManager.getTextByResId(R.string.google_pay_service_connect_failed));
            }
        };
        countDownTimer.start();
        // The reset and the listener registration happen before startConnect, so the listener is
        // already in place when this attempt reports back.
        googleServiceConnect.resetReconnectTime();
        googleServiceConnect.registerBillingServiceConnectListener(new IServiceConnectedListener() {
            @Override
            public void connectSuc(int hostType) {
                contentTv.setText(TextManager.getTextByResId(R.string.google_pay_service_connect_success));
                refreshClickable(TextManager.getTextByResId(R.string.pay_retry));
                isConnected = true;
                // Drops the listener after the first success; the other three callbacks do
                // nothing.
                googleServiceConnect.unregisterBillingServiceConnectListener();
            }

            @Override
            public void connectFailed(int failenum, String msg) {

            }

            @Override
            public void retryConnect() {

            }

            @Override
            public void disconnected() {

            }
        });
        googleServiceConnect.startConnect(billingClient);
    }

    private void initFeedback() {
        // paymentPrompt is an optional config key holding HTML; when it is empty the service text
        // keeps its layout visibility.
        ConfigRepository configRepository = ServiceFactory.obtain(ConfigRepository.class);
        String paymentPrompt = configRepository.getExtKeys("paymentPrompt");
        if (!TextUtils.isEmpty(paymentPrompt)) {
            CharSequence charSequence = SpannableUtils.getClickableHtml(paymentPrompt, new SpannableUtils.onClickListener() {
                @Override
                public void onClick(String url) {
                    // Only http or https links open the feedback page; any other link is tracked
                    // as feedbackFail and nothing opens.
                    if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        ReportHelper.track("feedback");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("gameid", ServiceUtils.appInfo().appid());
                        map.put("userid", ServiceUtils.user().userId());
                        map.put("actorid", ServiceUtils.user().actorId());
                        map.put("actorname", ServiceUtils.user().actorName());
                        map.put("type", 3);
                        // Appends the game, user and actor identifiers plus type 3 as a query
                        // string built by HttpHelper.
                        url += "?" + HttpHelper.getInstance().wrapperParams(map);
                        H5WebViewActivity.launch(Q1Sdk.sharedInstance().getActivity(), url, WebType.FEEDBACK);
                    } else {
                        ReportHelper.track("feedbackFail");
                    }
                }
            });
            serviceTv.setText(charSequence);
            serviceTv.setVisibility(View.VISIBLE);
        }
        // Lets the clickable spans in the prompt respond to taps.
        serviceTv.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    private void initView(String content) {
        titleTv = findViewById(R.id.title_view);
        titleTv.setTitle(TextManager.getTextByResId(R.string.pay_exception));
        contentTv = findViewById(R.id.tv_hint);
        contentTv.setText(content);
        progressBar = findViewById(R.id.progress_bar);
        retryTv = findViewById(R.id.tv_retry);
        retryLl = findViewById(R.id.retry_ll);
        serviceTv = findViewById(R.id.tv_service);
        // The row starts unclickable with the spinner showing, and only refreshClickable enables
        // it.
        retryLl.setClickable(false);
        titleTv.showBack(false);
        progressBar.setVisibility(View.VISIBLE);
        titleTv.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a refusal before dismissing; until the row is armed, this is the only
                // way out.
                listener.onRefuse();
                dismiss();
            }
        });

    }

    /**
     * Used by both the success path and the timeout path: it cancels the countdown so onTick stops
     * overwriting the label, then styles the row as a blue button with white text.
     */
    private void refreshClickable(String retryText) {
        countDownTimer.cancel();
        progressBar.setVisibility(View.GONE);
        retryLl.setClickable(true);
        retryLl.setBackgroundResource(R.drawable.drawable_btn_blue);
        retryTv.setClickable(true);
        retryTv.setText(retryText);
        retryTv.setTextColor(Color.parseColor("#FFFFFF"));
        retryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss afterwards, and the payment listener hears nothing on the
                // Play Store branch.
                if (isConnected) {
                    listener.onRetry();
                } else {
                    Q1Utils.openPlayStore("https://play.google.com/store/apps/details?id=com.google.android.gms");
                }
                dismiss();
            }
        });
    }
}
