/*
 * Reads the device's Google advertising id once, when the manager is constructed, and tracks
 * whether the read worked. GoogleAdIdUtils returns the id through a callback, and reportResult
 * tracks it as getAdidSuc or getAdidFail. When the id is non-empty and differs from the cached
 * value, it is saved through Q1SpUtils and Reporter.adCheck runs 2 s later on a new Timer.
 * getGoogleId reads that stored value back, so the change test always compares against what an
 * earlier read saved.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.GoogleIdManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.util.GoogleAdIdUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GoogleIdManagerImpl implements GoogleIdManager {
    private static final String EventName_getAdidSuc = "getAdidSuc";
    private static final String EventName_getAdidFail = "getAdidFail";
    private static final String Id_Type = "id_type";
    private static final String Id_Type_Value = "google";
    private static final String Msg = "msg";
    private static final String Msg_Value_Null = "null";
    private static final String Msg_Value_Zero = "zero";
    private static  final String EventName_getAdid = "getAdid";
    public GoogleIdManagerImpl() {
        // Starts the read while the manager is built; the id arrives later on the callback, so
        // getGoogleId can still return the previous stored value just after construction.
        getGoogleIdInternal();
    }

    /**
     * 获取id，id变化时缓存并在2s后调用一次广告校验接口
     */
    public void getGoogleIdInternal() {
        // Tracked before the request so each attempt can be matched against a later success or
        // failure event.
        ReportHelper.track(EventName_getAdid, ParamsHelper.createParams(Id_Type, Id_Type_Value));
        GoogleAdIdUtils.getGoogleAdId(Q1Sdk.sharedInstance().getContext(), new GoogleAdIdUtils.GoogleAdIdCallback() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                reportResult(googleAdId);
                // Compared with the stored id, so relaunching with the same id skips saving and
                // the ad check. An empty result never overwrites the cached id.
                if (!TextUtils.isEmpty(googleAdId) && !TextUtils.equals(googleAdId, getGoogleId())) {
                    Q1SpUtils.saveGoogleId(googleAdId);
                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Reporter.getInstance().adCheck();
                        }
                    };
                    // Each changed id creates its own Timer, and adCheck runs on that timer's
                    // thread after 2000 ms.
                    new Timer().schedule(task, 2000);//广告校验一次
                }
            }
        });
    }
    /**
     * Checks run in order: an empty or null id fails with msg null, an id equal to the all-zero
     * constant fails with msg zero, and anything else counts as success.
     */
    private void reportResult(String googleAdId) {
        //上报获取结果
        if (TextUtils.isEmpty(googleAdId)) {
            ReportHelper.track(EventName_getAdidFail, ParamsHelper.createParams(new String[]{Id_Type, Msg}, new String[]{Id_Type_Value, Msg_Value_Null}));
        } else if (TextUtils.equals(googleAdId, "00000000-0000-0000-0000-000000000000")) {//google id 全0处理
            ReportHelper.track(EventName_getAdidFail, ParamsHelper.createParams(new String[]{Id_Type, Msg}, new String[]{Id_Type_Value, Msg_Value_Zero}));
        } else {
            ReportHelper.track(EventName_getAdidSuc, ParamsHelper.createParams(Id_Type, Id_Type_Value));
        }
    }

    @Override
    public String getGoogleId() {
        return Q1SpUtils.getGoogleId();
    }
}
