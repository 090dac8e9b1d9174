/*
 * Fans each event out, through one shared instance, to a fixed list of third-party reporters:
 * TwReporter first, then TwV3Reporter. Each reporter decides at construction whether it is active,
 * so the list always holds both and an inactive one just returns.
 */
package com.q1.sdk.abroad.report;

import com.q1.sdk.abroad.report.entity.EventParams;

import java.util.ArrayList;
import java.util.List;

public class ThirdSdkReporter {
    private static ThirdSdkReporter sReporterSdk;
    private List<IThirdReporter> mReporters;

    /**
     * The list is filled once here, and both reporters run their init in their constructors. The
     * channel checks therefore happen when this singleton is first created, so Q1Sdk's config must
     * already be readable by the first tracked event.
     */
    public ThirdSdkReporter() {
        if (mReporters == null) {
            mReporters = new ArrayList<>();
        }
        mReporters.add(new TwReporter());
        mReporters.add(new TwV3Reporter());
    }

    public static ThirdSdkReporter getInstance() {
        if (sReporterSdk == null) {
            synchronized (Reporter.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new ThirdSdkReporter();
                }
            }
        }

        return sReporterSdk;
    }

    public void trackEvent(EventParams eventParams) {
        for (IThirdReporter iThirdReporter : mReporters) {
            iThirdReporter.trackEvent(eventParams);
        }
    }

    public void trackStartEvent(EventParams eventParams) {
        for (IThirdReporter iThirdReporter : mReporters) {
            iThirdReporter.trackStartEvent(eventParams);
        }
    }

    public void trackUserEvent(EventParams eventParams) {
        for (IThirdReporter iThirdReporter : mReporters) {
            iThirdReporter.trackUserEvent(eventParams);
        }
    }

}
