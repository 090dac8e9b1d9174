package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The game's jobs, called as its JavaScript calls AppActivity's static methods, after the app has
 * started as Start starts it. The activity is launched once, as in one process: AppActivity keeps
 * the first one as getAppInst.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Backend backend;
    private static ActivityController<AppActivity> controller;

    @Before
    public void launch() throws Exception {
        backend = Start.startBackend();
        if (controller == null) {
            controller = Start.launch();
        }
        CocosJavascriptJavaBridge.SCRIPTS.clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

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
        String userId = backend.accounts().get(backend.accounts().size() - 1).userId;
        assertTrue(script, script.contains("\"userId\":\"" + userId + "\""));
    }

    @Test
    public void unpaidRechargeAnswersFailure() {
        AppActivity.loginClick(0);
        lastScript("LoginResult");

        AppActivity.rechargeClick("{\"worldID\":1,\"roleId\":7,\"goodsID\":1001,\"num\":1,\"price\":499,"
                + "\"channelPrice\":499,\"goodsNameId\":7,\"param\":\"p\",\"gameOrderID\":\"g1\",\"signature\":\"s\","
                + "\"money\":\"4.99\",\"channelProductID\":\"gem_1\",\"currencyType\":\"USD\"}");

        String script = lastScript("RechargeResult");
        assertTrue(String.valueOf(script), script != null && script.contains("\"success\":false"));
    }

    @Test
    public void localValuesAreKept() {
        AppActivity.saveLocalValue("music", "off");
        assertEquals("off", AppActivity.getLocalValue("music", "on"));
        assertEquals("on", AppActivity.getLocalValue("sound", "on"));
    }

    @Test
    public void assetIsReadWithoutSpaces() {
        assertEquals("amazon-lwa-api-key-placeholder", AppActivity.getFileJsonStr("api_key.txt"));
        assertEquals("", AppActivity.getFileJsonStr("missing.json"));
    }

    @Test
    public void installingAMissingApkAnswersTwo() {
        assertEquals("2", AppActivity.installApk("/no/such/game.apk"));
    }
}
