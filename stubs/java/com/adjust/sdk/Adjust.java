// Stand-in for Adjust's (v4) Adjust entry point: nothing is sent; events and session parameters are printed as
// "[adjust] ..." and kept in RECORDS. Starting gives an organic attribution made from the config, handed to the
// config's listener on the main looper.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static AdjustAttribution attribution;

    private static void record(String line) {
        System.out.println("[adjust] " + line);
        RECORDS.add(line);
    }

    public static void onCreate(AdjustConfig config) {
        record("start appToken=" + config.appToken + " environment=" + config.environment);
        final AdjustAttribution attr = new AdjustAttribution();
        // The tracker token here is the app token; a real attribution carries a tracker token from
        // Adjust's servers.
        attr.trackerToken = config.appToken;
        attr.trackerName = "Organic";
        attr.network = "Organic";
        attr.adid = UUID.randomUUID().toString().replace("-", "");
        final OnAttributionChangedListener listener = config.attributionListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                attribution = attr;
                record("attribution " + attr);
                if (listener != null) listener.onAttributionChanged(attr);
            }
        });
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static void trackEvent(AdjustEvent event) {
        // Recorded even if onCreate never ran; the real Adjust drops an event tracked before it is
        // started.
        record("trackEvent " + event + " session=" + sessionCallbackParameters);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
        record("addSessionCallbackParameter " + key + "=" + value);
    }

    public static void removeSessionCallbackParameter(String key) {
        sessionCallbackParameters.remove(key);
        record("removeSessionCallbackParameter " + key);
    }

    public static void resetSessionCallbackParameters() {
        sessionCallbackParameters.clear();
        record("resetSessionCallbackParameters");
    }
}
