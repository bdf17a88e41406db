/*
 * Starts WebActivity with a title and an address as intent extras, then checks that the title is
 * shown, that the address is loaded into a WebView added as the second child of the parent layout,
 * and that tapping back finishes the activity.
 */
package com.zenbefen.android.app.wucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleLoadsAddressUnderTheBarAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "用户协议").putExtra("href", "http://portal.example/protocol");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", activity.tv_title.getText().toString());
        // Exactly two children are expected, with the WebView at index 1.
        assertEquals(2, activity.ll_parent.getChildCount());
        WebView web = (WebView) activity.ll_parent.getChildAt(1);
        assertEquals("http://portal.example/protocol", shadowOf(web).getLastLoadedUrl());
        activity.img_back.performClick();
        assertTrue(activity.isFinishing());
    }
}
