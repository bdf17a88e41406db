package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The detail pages' web view, with JavaScript on for the template's scripts. */
public class SimpleBridgeWebView extends WebView {
    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
