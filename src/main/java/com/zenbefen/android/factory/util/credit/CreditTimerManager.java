/*
 * Keeps at most one pending credit request per instance. Each start cancels the previous one and
 * posts a new runnable on the main looper after the given delay. When the runnable fires, it calls
 * the configured "credit" api with id, action and, optionally, topic_id. It shows the returned
 * message only if credit is above zero; request errors are ignored.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Asks the server for an action's credit once the content has stayed on screen for the given
 * time; endTimerCredit before then drops the request.
 */
public class CreditTimerManager {
    /** Time used when the caller gives none, in milliseconds. */
    private static final int DEFAULT_TIME = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void startTimerCredit(Context context, String id, String action) {
        startTimerCredit(context, id, action, DEFAULT_TIME);
    }

    public void startTimerCredit(Context context, String id, String action, int time) {
        start(context, "id=" + Uri.encode(id) + "&action=" + Uri.encode(action), time);
    }

    /**
     * Here the first string is the topic id. Callers tell this overload apart from the id/action
     * one by its three string arguments.
     */
    public void startTimerCredit(Context context, String topicId, String id, String specialOperation) {
        startTimerCredit(context, topicId, id, specialOperation, DEFAULT_TIME);
    }

    public void startTimerCredit(Context context, String topicId, String id, String specialOperation, int time) {
        // Each value is URI-encoded, so an id of "a b" is sent as a%20b.
        start(context, "id=" + Uri.encode(id) + "&action=" + Uri.encode(specialOperation) + "&topic_id=" + Uri.encode(topicId), time);
    }

    private void start(final Context context, final String query, int time) {
        // Cancels any earlier request first, so only the latest content earns the credit.
        endTimerCredit();
        pending = () -> {
            // Cleared when the runnable fires, so a later endTimerCredit has nothing left to
            // remove.
            pending = null;
            // The api address is read when the timer fires, from the top-level "api" object of the
            // config.
            String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.config_map.get("api")), "credit");
            DataRequestUtil.getInstance(context).request(url + "?" + query, response -> {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("credit") > 0) {
                        CustomToast.showToast(context, json.optString("message"), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> {
            });
        };
        // time is in milliseconds; the default of 30000 waits 30 seconds.
        handler.postDelayed(pending, time);
    }

    public void endTimerCredit() {
        // Removes only the runnable that start last posted; a request that has already been sent
        // is not affected.
        handler.removeCallbacks(pending);
        pending = null;
    }
}
