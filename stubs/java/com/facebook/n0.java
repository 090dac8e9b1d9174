// Stand-in for the Facebook SDK's GraphRequest (shrunk name com.facebook.n0): a "me" request answers, on the main
// looper, the requested fields (id, name, email) of the account the token belongs to; no network is used.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class n0 {
    /** GraphRequest.GraphJSONObjectCallback */
    public interface d_2 {
        void onCompleted(JSONObject object, q0 response);
    }

    private final u token;
    private final d_2 callback;
    private Bundle parameters = new Bundle();

    private n0(u token, d_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    /** newMeRequest(AccessToken, GraphJSONObjectCallback) */
    public static n0 B(u token, d_2 callback) {
        return new n0(token, callback);
    }

    /** setParameters(Bundle) */
    public void H(Bundle parameters) {
        this.parameters = parameters;
    }

    /** executeAsync() */
    public void k() {
        final JSONObject me = new JSONObject();
        String fields = parameters.getString("fields", "id,name");
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) me.put("id", token.n());
                if (field.equals("name")) me.put("name", token.name);
                if (field.equals("email") && token.email != null) me.put("email", token.email);
            }
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(me, new q0());
            }
        });
    }
}
