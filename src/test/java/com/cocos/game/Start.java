/*
 * Runs the whole app once in Robolectric, as the host would. startBackend starts the backend with
 * an app key and a pay key and points the JVM's HTTP proxy at its port. launch then installs the
 * Play services package and drives AppActivity to resumed. settle keeps idling the main looper
 * until the count of scripts in CocosJavascriptJavaBridge.SCRIPTS stops changing. The proxy must
 * be set before launch so the app's first requests already go to the backend, and the backend is
 * stopped in a finally block.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The program's start: does the host's part and no more. It starts the backend stand-in, points the
 * JVM's HTTP proxy at it, launches AppActivity through create, start and resume, lets the main
 * looper and the background work settle, and prints what the game received.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the backend stand-in on loopback and sends the app's HTTP through it. */
    public static Backend startBackend() throws Exception {
        Backend backend = Backend.start("k_debugkey", "12345678");
        // These are JVM-wide system properties, so they stay in force for every later connection
        // that uses the default proxy settings, including tests run afterwards in the same JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** The device is a phone with Google Play services installed. */
    public static void device() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    public static ActivityController<AppActivity> launch() {
        // The package is installed before create so that it is already visible when the activity
        // starts up.
        device();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        settle();
        return controller;
    }

    /** Runs the main looper until the scripts sent to the game stop changing for a while. */
    public static void settle() {
        int quiet = 0;
        int seen = -1;
        // The loop ends after five passes in a row with an unchanged count, or after 100 passes.
        // seen starts at -1, so the first pass never counts as quiet. With 100 ms sleeps that is
        // about half a second of no change, or roughly ten seconds at most plus the time spent
        // idling.
        for (int i = 0; i < 100 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = CocosJavascriptJavaBridge.SCRIPTS.size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends settling early instead of running the remaining passes.
                return;
            }
        }
    }

    @Test
    public void start() throws Exception {
        Backend backend = startBackend();
        try {
            launch();
            System.out.println("The game received " + CocosJavascriptJavaBridge.SCRIPTS.size() + " scripts; the backend served:");
            for (String request : backend.requests()) {
                System.out.println("  " + request);
            }
        } finally {
            backend.stop();
        }
    }
}
