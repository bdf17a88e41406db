/*
 * Stand-in for the XPopup library's builder: it makes the loading popup as a plain dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading(String title) {
            return new LoadingPopupView(context, title, dismissOnBackPressed, dismissOnTouchOutside);
        }
    }
}
