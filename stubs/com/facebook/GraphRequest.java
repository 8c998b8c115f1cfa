/*
 * Stand-in for the Facebook SDK (login service not rebuilt): the "me" request SignInPage sends
 * after login. There is no Graph API to ask: executeAsync posts the callback to the main looper
 * with a JSONObject holding the current Profile's "id" and "name" (empty when there is none).
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            try {
                me.put("id", profile.getId());
                me.put("name", profile.getName());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
