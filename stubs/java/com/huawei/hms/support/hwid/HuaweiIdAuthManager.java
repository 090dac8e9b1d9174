// Stand-in for the HMS account HuaweiIdAuthManager. An intent without an account (none, or a cancelled screen) fails
// with status 2012, the user-cancelled sign-in.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.forException(new ApiException(new Status(2012, "sign in cancelled", null)));
        }
        return Task.forResult(new AuthHuaweiId(data.getStringExtra("openId"), data.getStringExtra("idToken")));
    }
}
