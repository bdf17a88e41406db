/*
 * Passes the slot's postId to AdService.request and hands each view that the service delivers to
 * the listener's successAD.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

import com.zenbefen.stub.AdService;

import java.util.function.Consumer;

/** Asks the ad service for the ad of a slot. */
public class AdCDSPUtil {
    public interface AdCDSPResponseListener {
        void successAD(View layout);

        void click(String clickUrl);
    }

    public static void requestCDSPData(Context context, int width, int height, String postId, final AdCDSPResponseListener listener) {
        // The listener is final so that the callback can still reach it after this method returns.
        AdService.request(context, postId, new Consumer<View>() {
            @Override
            public void accept(View view) {
                listener.successAD(view);
            }
        });
    }
}
