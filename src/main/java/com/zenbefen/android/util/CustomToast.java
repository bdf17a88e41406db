/*
 * Shows a toast at once. Any duration other than 0, negatives included, gives the long length.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    /** duration: 0 short, otherwise long. */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
