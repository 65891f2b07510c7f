/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which no public registry
 * serves. It records each session and event, with its parameters, to the Android log under the tag
 * FlurryAgent and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event: " + eventName + " " + parameters);
    }
}
