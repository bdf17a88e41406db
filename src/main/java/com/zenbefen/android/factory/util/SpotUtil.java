/*
 * Helpers for spot views. They build a solid rounded background, load an image by first showing a
 * placeholder and then swapping in the downloaded picture, and open a spot through Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle2.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SpotUtil {
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radius is taken in pixels, as setCornerRadius expects.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Shows the placeholder (or defRes), then the picture at url scaled to width x height once loaded. */
    public static void loadImage(Context context, final String url, final ImageView view, final int width, final int height, int defRes) {
        // defRes 0 selects the module's default spot image.
        view.setImageResource(defRes != 0 ? defRes : R.drawable.spot2_default_img);
        // The tag records which url this view is waiting for. If the view is given another url
        // before the download ends, the tag no longer matches and the late picture is dropped.
        view.setTag(url);
        if (Util.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread for the download and decode, which keeps network work
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode; in that case nothing is
                    // scaled and the placeholder stays.
                    final Bitmap scaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // post runs the update on the view's UI thread, the only thread that may touch
                    // the ImageView.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scaled != null && url.equals(view.getTag())) view.setImageBitmap(scaled);
                        }
                    });
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }

    /** Opens a spot's module screen with its id and title, or its outlink. */
    public static void goTo(Context context, SpotBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("title", bean.getTitle());
        // An empty class name makes Go2Util use the module's configured activity.
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
    }
}
