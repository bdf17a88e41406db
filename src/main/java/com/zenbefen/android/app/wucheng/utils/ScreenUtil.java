package com.zenbefen.android.app.wucheng.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public class ScreenUtil {
    /**
     * Sets the activity window's alpha, 0.0 (transparent) to 1.0 (opaque).
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
