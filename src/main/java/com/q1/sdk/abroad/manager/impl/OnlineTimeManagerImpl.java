/*
 * Counts app and role foreground time on a background thread and reports it as an "onlineTime"
 * user event. The constructor starts a thread that loops for good. While the manager is marked
 * resumed, the thread adds 2 to the app counter every 2 seconds, and also adds 2 to the role
 * counter when a role is logged in. A report goes out when the app counter reaches the heartbeat
 * value, or on each onPause, and both counters reset after each report. The resume flag starts
 * false, so no time accrues until onResume is called.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;

public class OnlineTimeManagerImpl implements OnlineTimeManager, Runnable {

    private boolean mResume;
    /**
     * Report threshold in counted seconds: at 2 per 2-second tick, 300 is reached after 150 ticks,
     * about five minutes of resumed time.
     */
    private final long mHeartbeatTime;

    private volatile long mRoleOnlineTime = 0;
    private volatile long mAppOnlineTime = 0;

    public OnlineTimeManagerImpl() {
        mHeartbeatTime = 300;
        mResume = false;
        try {
            Thread thread = new Thread(this);
            thread.start();
        } catch (Exception e) {
            LogUtils.e("OnlineTimeManager " + e.getMessage());
        }
    }

    private void reportOnlineTimeInternal() {
        // Nothing has been counted since the last report, for example when a pause follows right
        // after a heartbeat report, so no empty event is sent.
        if (mRoleOnlineTime == 0 && mAppOnlineTime == 0) {
            LogUtils.i("OnlineTimeManager:reportOnlineTimeInternal, all onlineTime is 0");
            return;
        }
        EventParams params = new EventParams.Builder()
                .userId(AccountUtils.getUserId())
                .roleId(GameDataManager.getInstance().getRoleId())
                .roleName(GameDataManager.getInstance().getRoleName())
                .serverId(GameDataManager.getInstance().getServerId())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .action("onlineTime")
                .extra("AppOnline=" + mAppOnlineTime + ";GameOnline=" + mRoleOnlineTime)
                .build();
        Reporter.getInstance().trackUserEvent(params);

        // Counters restart after tracking, so the next report carries only the time accrued since
        // this one.
        mRoleOnlineTime = 0;
        mAppOnlineTime = 0;
    }

    @Override
    public void onPause() {
        mResume = false;
        reportOnlineTimeInternal();
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void run() {
        while (true) {
            boolean playing = Q1Sdk.sharedInstance().getRoleLogin();
            try {
                // While paused, the loop polls every second, so counting restarts within about a
                // second of onResume.
                if (!mResume) {
                    Thread.sleep(1000);
                    continue;
                }
                // Each tick adds 2 to match the 2-second sleep at the end of the pass.
                mAppOnlineTime += 2;
                if (playing) {
                    mRoleOnlineTime += 2;
                }
                if (mAppOnlineTime >= mHeartbeatTime) {
                    reportOnlineTimeInternal();
                }
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        }
    }

}
