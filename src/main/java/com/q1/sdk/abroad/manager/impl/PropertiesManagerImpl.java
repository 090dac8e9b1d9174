/*
 * Loads optional SDK settings from q1sdk.properties in the app's external cache directory and
 * answers whether track logging is enabled. Any failure while reading the file leaves an empty
 * Properties object, so every lookup falls back to its default.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.PropertiesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesManagerImpl implements PropertiesManager {

    public static final String TAG = "PropertiesManagerImpl";
    private Properties mProperties;

    public PropertiesManagerImpl() {
        init();
    }

    @Override
    public void init() {
        mProperties = new Properties();
        Context application = Q1Sdk.sharedInstance().getApplication();
        try {
            File cacheDir = application.getExternalCacheDir();
            File file = new File(cacheDir, "q1sdk.properties");
            InputStream stream = new FileInputStream(file);
            mProperties.load(stream);
        } catch (Exception e1) {
            mProperties = new Properties();
        }
    }

    @Override
    public boolean enableTrackLog() {
        if (mProperties == null) {
            return false;
        }
        // Debug mode turns track logging on whatever the file says.
        if (Q1Sdk.sharedInstance().isDebug()) {
            return true;
        }
        String value = mProperties.getProperty("q1sdk_enable_track_log", "");
        boolean enable = false;
        // Boolean.parseBoolean is true only for "true", ignoring case, so a missing, empty or
        // other value leaves logging off.
        if (!TextUtils.isEmpty(value)) {
            enable = Boolean.parseBoolean(value);
        }
        return enable;
    }

    @Override
    public int getLogLevel() {
        // A fixed level that the properties file does not change.
        return 1;
    }

}
