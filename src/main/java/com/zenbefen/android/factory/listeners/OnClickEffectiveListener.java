package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click per half second (no double opening). */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClick;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onClickEffective(v);
    }
}
