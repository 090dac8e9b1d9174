/*
 * A reporting backend that receives general events, app-start events and user events, each as an
 * EventParams.
 */
package com.q1.sdk.abroad.report;

import com.q1.sdk.abroad.report.entity.EventParams;

public interface IThirdReporter {
    void trackEvent(EventParams eventParams);

    void trackStartEvent(EventParams eventParams);

    void trackUserEvent(EventParams eventParams);
}
