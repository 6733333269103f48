// Stand-in for the CleverTap analytics and push SDK, which no registry serves in this API: events,
// profile updates and push ids are written to the Android log; nothing is sent.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class CleverTapAPI {
    private static final String TAG = "CleverTap";
    private static CleverTapAPI sInstance;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();

    private CleverTapAPI() {
    }

    /**
     * Returns the one instance of the app.
     */
    public static synchronized CleverTapAPI getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    public static final class EventHandler {
        public void push(String eventName, Map<String, Object> properties) {
            Log.i(TAG, "event " + eventName + " " + properties);
        }
    }

    public static final class ProfileHandler {
        public void push(Map<String, Object> profile) {
            Log.i(TAG, "profile " + profile);
        }
    }

    public static final class DataHandler {
        public void pushGcmRegistrationId(String registrationId, boolean register) {
            Log.i(TAG, "gcm id " + registrationId + " register=" + register);
        }
    }
}
