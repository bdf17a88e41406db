/*
 * Stand-in for XPopup's LoadingPopupView: a dialog with a spinner and the text; dismiss may be
 * called again when it is already hidden.
 */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingPopupView {
    private final Dialog dialog;

    public LoadingPopupView(Context context, String title, boolean cancelable, boolean cancelOnTouchOutside) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
