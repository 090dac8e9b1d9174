/*
 * A process-wide singleton that tracks live activities through the application's lifecycle
 * callbacks. Creation adds an activity, destruction removes it, and finishActivity walks that
 * list. Only activities created after init are seen, because earlier ones never pass through
 * onActivityCreated.
 */
package com.q1.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the application and the activities alive in it, learned from the lifecycle callbacks.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();

    private Application mApplication;
    /**
     * Copy-on-write, so finishActivity can iterate while the lifecycle callbacks add or remove
     * entries, without a ConcurrentModificationException.
     */
    private final List<Activity> mActivities = new CopyOnWriteArrayList<>();

    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }
    };

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    /**
     * Registers once per application; calling again with the same application changes nothing.
     */
    public synchronized void init(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        // Moving to another application drops the old hooks and the activities they collected, so
        // the list never mixes two applications.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mActivities.clear();
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Finishes every live activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : mActivities) {
            // Compares exact classes, so subclasses of cls stay open. Activities that are already
            // finishing are skipped, so finish is not called on them a second time.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
