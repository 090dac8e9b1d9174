/*
 * Drives AppActivity through its static entry points under Robolectric against a local Backend. It
 * checks the scripts the bridge records for the game, and the accounts, binds, requests and
 * reports the backend keeps. Each test starts a new backend and device in launch and clears the
 * recorded scripts. The activity controller is static and built only in the first test, so
 * whatever the activity keeps carries over from test to test. lastScript settles pending work and
 * picks the newest script that names an event, which lets each test read the answer to the call it
 * just made.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonObject;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.google.points.dialog.GooglePointsDialog;
import com.q1.sdk.abroad.ui.twitter.TwitterCallbackActivity;
import com.q1.sdk.abroad.util.Q1SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import com.q1.sdk.abroad.http.LoadingListener;
import backend.Backend;

/**
 * The game's jobs, called as its JavaScript calls AppActivity's static methods, after the app has
 * started as Start starts it. The activity is launched once, as in one process: AppActivity keeps
 * the first one as getAppInst.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Backend backend;
    /**
     * Static because JUnit builds a new test object for every test, and the one launched activity
     * must outlive them all.
     */
    private static ActivityController<AppActivity> controller;

    @Before
    public void launch() throws Exception {
        backend = Start.startBackend();
        Start.device();
        if (controller == null) {
            // Set only once, ahead of the first launch; every later test reuses that activity.
            backend.extConfig().put("GooglePlayBtn", "2"); // the settings open the Play Points claim
            controller = Start.launch();
        }
        // Cleared after any launch, so scripts from startup or from earlier tests cannot match
        // lastScript.
        CocosJavascriptJavaBridge.SCRIPTS.clear();
    }

    @After
    public void stop() {
        // Only the backend is stopped; the activity lives on and meets a new backend from
        // Start.startBackend in the next test.
        backend.stop();
    }

    /**
     * The event is matched inside single quotes, so a longer event name that merely contains it
     * does not count. The loop keeps the last match, so the newest script wins, and it returns
     * null when none matched.
     */
    private String lastScript(String event) {
        Start.settle();
        String found = null;
        for (String script : CocosJavascriptJavaBridge.SCRIPTS) {
            if (script.contains("'" + event + "'")) {
                found = script;
            }
        }
        return found;
    }

    @Test
    public void resumeReachesTheGameOnlyAfterInitAndSplash() {
        controller.pause().resume();
        // Before setGameInit and hideSplash, a resume must send no ActivityResume at all.
        assertEquals(null, lastScript("ActivityResume"));

        AppActivity.setGameInit();
        AppActivity.hideSplash();
        controller.pause().resume();
        assertTrue(lastScript("ActivityResume") != null);
    }

    @Test
    public void guestLoginAnswersTheUserTheBackendMade() {
        AppActivity.loginClick(0);
        String script = lastScript("LoginResult");

        assertTrue(script, script.contains("\"success\":true"));
        // The newest account in the backend is taken as the one this login made.
        String userId = backend.accounts().get(backend.accounts().size() - 1).userId;
        assertTrue(script, script.contains("\"userId\":\"" + userId + "\""));
    }

    @Test
    public void twitterLoginSignsInWithTheRedirectsCode() {
        Q1SdkOpenApi.twitterLogin();
        Start.settle();
        // The sign-in starts an activity whose "url" extra carries the state that a redirect must
        // echo back.
        String url = shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url");
        String state = Uri.parse(url).getQueryParameter("state");
        // A redirect that another page started, without this sign-in's state, is refused.
        Robolectric.buildActivity(TwitterCallbackActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bctw://com.cocos.game.callback?state=state&code=forged"))).create();
        String script = lastScript("LoginResult");
        assertTrue(script, script.contains("\"success\":false"));

        Robolectric.buildActivity(TwitterCallbackActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bctw://com.cocos.game.callback?state=" + state + "&code=abc123"))).create();
        script = lastScript("LoginResult");
        assertTrue(script, script.contains("\"success\":true"));
        // The code from the accepted redirect is stored on the newest account's binds under key
        // 20.
        assertEquals("abc123", backend.accounts().get(backend.accounts().size() - 1).binds.get(20));
    }

    @Test
    public void latestSessionRefreshesOnlyWithTheIssuedToken() {
        AppActivity.loginClick(0);
        // Called here only to settle the login, so that getLatestSession finds its token; the
        // script itself is ignored.
        lastScript("LoginResult");

        AppActivity.getLatestSession();
        String script = lastScript("GetLatestSessionResult");
        assertTrue(script, script.contains("\"success\":true"));

        Q1SpUtils.saveRefreshToken("forged");
        // Cleared so the earlier success cannot be returned as the answer to the forged token.
        CocosJavascriptJavaBridge.SCRIPTS.clear();
        AppActivity.getLatestSession();
        script = lastScript("GetLatestSessionResult");
        assertTrue(script, script.contains("\"success\":false"));
    }

    /** Binds the identity to the account logged in last, as the SDK's binding does. */
    private String bind(Map.Entry<Integer, String> identity, boolean isReplace) {
        // A one-element array, because the anonymous callback cannot assign a local variable. It
        // stays null if neither callback runs.
        final String[] answer = new String[1];
        HttpHelper.binding("", "token", identity.getValue(), String.valueOf(identity.getKey()), isReplace, "",
                new DefaultRequestCallback<BindingEntity>() {
                    @Override
                    public void onSuccess(BindingEntity data) {
                        answer[0] = "bound";
                    }

                    @Override
                    public void onError(int code, String message) {
                        answer[0] = String.valueOf(code);
                    }
                }, new LoadingListener(), true);
        // Lets the request finish and its callback fill the answer before it is read.
        Start.settle();
        return answer[0];
    }

    @Test
    public void bindingAnotherAccountsIdentityConflictsUnlessReplaced() {
        AppActivity.loginClick(2);
        lastScript("LoginResult");
        // The account made by loginClick(2) is first in the list; its first bind is reused below.
        Map.Entry<Integer, String> facebook = backend.accounts().get(0).binds.entrySet().iterator().next();
        AppActivity.loginClick(0);
        lastScript("LoginResult");

        // The guest account is now the newest. Binding the identity without replace fails with
        // code 6; with replace it moves, leaving account 0 with no binds.
        assertEquals("6", bind(facebook, false));
        assertEquals("bound", bind(facebook, true));
        assertTrue(backend.accounts().get(0).binds.isEmpty());
    }

    /**
     * Builds the order JSON that the game passes to rechargeClick; only channelProductID varies
     * between tests.
     */
    private static String recharge(String productId) {
        return "{\"worldID\":1,\"roleId\":7,\"goodsID\":1001,\"num\":1,\"price\":499,"
                + "\"channelPrice\":499,\"goodsNameId\":7,\"param\":\"p\",\"gameOrderID\":\"g1\",\"signature\":\"s\","
                + "\"money\":\"4.99\",\"channelProductID\":\"" + productId + "\",\"currencyType\":\"USD\"}";
    }

    @Test
    public void unpaidRechargeAnswersFailure() {
        AppActivity.loginClick(0);
        lastScript("LoginResult");

        // No test purchase is staged here, so the recharge has nothing to complete.
        AppActivity.rechargeClick(recharge("gem_1"));

        String script = lastScript("RechargeResult");
        assertTrue(String.valueOf(script), script != null && script.contains("\"success\":false"));
    }

    @Test
    public void pointsPurchaseIsClaimedOnResumeAfterRoleLogin() {
        AppActivity.loginClick(0);
        lastScript("LoginResult");
        BillingClient.testPurchase("{\"obfuscatedAccountId\":\"\"}", "sig");
        AppActivity.rechargeClick(recharge("gem_point"));
        lastScript("RechargeResult");

        AppActivity.trackRoleLogin("{\"success\":true,\"serverId\":1,\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":3}");
        controller.pause().resume();
        // Settles at most 20 times while waiting for the claim dialog, so a missing dialog ends
        // the wait instead of looping forever.
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof GooglePointsDialog); i++) {
            Start.settle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_on_next).performClick();
        Start.settle();
        // Clears the staged purchase so later tests start with none.
        BillingClient.testPurchase(null, null);
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.endsWith("/order/googleplayexchange")));
    }

    @Test
    public void adFunnelEventReachesAppsFlyerByName() {
        Q1SdkHelper.adEvent("tok_1", "tutorial_done");
        // The record has the form "logEvent", name and parameters; here the parameters are empty.
        assertTrue(AppsFlyerLib.RECORDS.toString(), AppsFlyerLib.RECORDS.contains("logEvent tutorial_done {}"));
    }

    @Test
    public void updateErrorReportCarriesItsText() {
        String stack = "java.io.IOException: patch 3 timeout at Loader.js:88";
        AppActivity.trackUpdateError(stack);

        JsonObject report = null;
        // The report arrives asynchronously, so this polls up to 20 settles and keeps the last
        // report whose action is updateError. If none comes, the assertion throws on null.
        for (int i = 0; i < 20 && report == null; i++) {
            Start.settle();
            for (Backend.Report each : backend.reports()) {
                report = each.json().get("action").getAsString().equals("updateError") ? each.json() : report;
            }
        }
        assertEquals(stack, report.getAsJsonObject("ext").get("msg").getAsString());
    }

    @Test
    public void deviceAnswersItsAppNameAndPlayServices() {
        assertEquals("Game", AppActivity.getAppName());
        assertTrue(AppActivity.isGooglePlayServicesAvailable());
        // Removing the Play services package is enough to flip availability to false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        assertFalse(AppActivity.isGooglePlayServicesAvailable());
    }

    @Test
    public void localValuesAreKept() {
        AppActivity.saveLocalValue("music", "off");
        assertEquals("off", AppActivity.getLocalValue("music", "on"));
        // A key never saved returns the given default.
        assertEquals("on", AppActivity.getLocalValue("sound", "on"));
    }

    @Test
    public void assetIsReadWithoutSpaces() {
        assertEquals("amazon-lwa-api-key-placeholder", AppActivity.getFileJsonStr("api_key.txt"));
        // A missing asset answers an empty string, not an error.
        assertEquals("", AppActivity.getFileJsonStr("missing.json"));
    }

    @Test
    public void installingAMissingApkAnswersTwo() {
        assertEquals("2", AppActivity.installApk("/no/such/game.apk"));
    }
}
