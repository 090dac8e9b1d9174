/*
 * Robolectric tests that show EntryDialog and KoreaEntryDialog, click the guest, Facebook and
 * Google login views, and check which UserManager methods were called. setUp puts a set-up
 * activity and a dynamic-proxy UserManager into Q1Sdk's private fields by reflection. The proxy
 * appends each method name it receives to mLogins, in call order, and returns null. tearDown sets
 * both fields back to null so the shared Q1Sdk instance does not carry them into other tests.
 */
package com.q1.sdk.abroad.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryDialogTest {

    private final List<String> mLogins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager userManager = (UserManager) Proxy.newProxyInstance(UserManager.class.getClassLoader(),
                new Class<?>[]{UserManager.class}, (proxy, method, args) -> {
                    mLogins.add(method.getName());
                    // A null result only suits methods with void or object return types; for a
                    // primitive return type the proxy call would throw NullPointerException.
                    return null;
                });
        set("mActivity", activity);
        set("mUserManager", userManager);
    }

    @After
    public void tearDown() throws Exception {
        set("mActivity", null);
        set("mUserManager", null);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = Q1Sdk.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(Q1Sdk.sharedInstance(), value);
    }

    private void clickLogins(EntryDialog dialog) {
        dialog.show();
        dialog.findViewById(R.id.ll_guest_login).performClick();
        dialog.findViewById(R.id.ll_fb_login).performClick();
        dialog.findViewById(R.id.ll_google_login).performClick();
        dialog.dismiss();
    }

    @Test
    public void entryButtonsStartTheirLogins() {
        clickLogins(new EntryDialog());
        // The list must match the click order exactly, so each button has to start its own login
        // and nothing else.
        assertEquals(Arrays.asList("guestLogin", "facebookLogin", "googleLogin"), mLogins);
    }

    @Test
    public void koreaEntryButtonsStartTheirLogins() {
        clickLogins(new KoreaEntryDialog());
        assertEquals(Arrays.asList("guestLogin", "facebookLogin", "googleLogin"), mLogins);
    }
}
