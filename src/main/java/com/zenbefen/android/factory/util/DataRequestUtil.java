/*
 * Lazily creates one shared instance and sends each request as a GET through HGLNet, passing the
 * success and error callbacks straight through.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

/** The factory's entry for content requests. */
public class DataRequestUtil {
    private static DataRequestUtil instance;

    /**
     * Synchronized so that two first calls cannot both create an instance. The context argument is
     * not kept.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, HGLNet.SuccessResponseListener ok, HGLNet.ErrorResponseListener err) {
        HGLNet.get(url, ok, err);
    }
}
