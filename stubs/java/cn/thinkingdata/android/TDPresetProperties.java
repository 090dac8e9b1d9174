// Stand-in for ThinkingData's TDPresetProperties: the device facts the SDK adds to every event.
package cn.thinkingdata.android;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    private final String deviceId;

    TDPresetProperties(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject toEventPresetProperties() {
        // Only five keys; the real SDK also adds screen size, network type, carrier and more.
        JSONObject json = new JSONObject();
        try {
            json.put("#device_id", deviceId);
            json.put("#os", "Android");
            json.put("#os_version", Build.VERSION.RELEASE);
            json.put("#device_model", Build.MODEL);
            json.put("#manufacturer", Build.MANUFACTURER);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
