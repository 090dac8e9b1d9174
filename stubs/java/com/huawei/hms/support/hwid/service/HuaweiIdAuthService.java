// Stand-in for the HMS account HuaweiIdAuthService. Its sign-in intent already holds a plain account made from the
// app's package (and an id token when asked for); returned as the activity result, it reads as a signed-in account.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final Activity activity;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Activity activity, HuaweiIdAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    public Intent getSignInIntent() {
        String openId = "hw" + Integer.toHexString(activity.getPackageName().hashCode());
        Intent intent = new Intent("com.huawei.hms.account.SIGN_IN").putExtra("openId", openId);
        if (params.isIdToken()) {
            intent.putExtra("idToken", "hwid." + openId);
        }
        return intent;
    }

    /**
     * Does nothing in this stub, whereas HMS signs the account out of the app.
     */
    public void signOut() {
    }
}
