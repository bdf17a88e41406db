/*
 * Sets an image view's drawable from a resource id by passing the call straight to the view.
 */
package com.zenbefen.android.factory.util.ui;

import android.widget.ImageView;

public class ThemeUtil {
    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
