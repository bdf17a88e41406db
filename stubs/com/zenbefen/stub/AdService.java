/*
 * Stand-in for the CDSP ad service behind AdCDSPUtil: every request is answered, on the main looper,
 * with one placeholder ad view.
 */
package com.zenbefen.stub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdService {
    public static void request(final Context context, String postId, final Consumer<View> answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(context);
                ad.setText("AD");
                ad.setBackgroundColor(Color.LTGRAY);
                answer.accept(ad);
            }
        });
    }
}
