// Stand-in for the tanwan SDK FaceBookShareControl: sharing does nothing.
package com.tanwan.mobile.haiwai;

import android.app.Activity;

public class FaceBookShareControl {
    private static final FaceBookShareControl INSTANCE = new FaceBookShareControl();

    public static FaceBookShareControl getInstance() {
        return INSTANCE;
    }

    public void sharelink(Activity activity, String contentUrl, String title, String remark) {
    }
}
