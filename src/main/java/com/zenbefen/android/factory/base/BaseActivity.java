package com.zenbefen.android.factory.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.Util;

/** Base of the factory's screens: a horizontal fling calls left2Right or right2Left. */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < Util.toDip(100) || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx > 0) {
                    left2Right();
                } else {
                    right2Left();
                }
                return true;
            }
        });
    }

    /** Keeps the new intent, so getIntent() in the subclass reads what was delivered last. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void left2Right() {
    }

    public void right2Left() {
    }

    public void goBack() {
        finish();
    }
}
