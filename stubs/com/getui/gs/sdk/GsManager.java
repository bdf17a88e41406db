/*
 * Stand-in for the Getui analytics SDK's GsManager (the analytics service is not rebuilt): each
 * event is written to the log under the tag "GsManager" with its id and JSON; a duration event
 * is logged when it begins and, with the time since its begin, when it ends.
 */
package com.getui.gs.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GsManager {
    private static final String TAG = "GsManager";
    private static final GsManager INSTANCE = new GsManager();
    private final Map<String, Long> begun = new HashMap<>();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public void onEvent(String eventId, JSONObject properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }

    public void onBeginEvent(String eventId, JSONObject properties) {
        begun.put(eventId, SystemClock.elapsedRealtime());
        Log.i(TAG, "begin " + eventId + " " + properties);
    }

    public void onEndEvent(String eventId, JSONObject properties) {
        Long start = begun.remove(eventId);
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Log.i(TAG, "end " + eventId + " " + duration + "ms " + (properties == null ? "" : properties));
    }

    public void onEndEvent(String eventId) {
        onEndEvent(eventId, null);
    }
}
