/*
 * Drives LaunchActivity under Robolectric through the first-start agreement popup and the
 * later-start shortcut. The isFirst preference, read and written through SPUtil, picks the path.
 * While it is true, which is its default, the popup is expected to be showing after the main
 * looper runs for 300 ms. Only the agree button stores false and opens MainActivity; cancel and
 * back finish the activity without storing. The tests reach the popup and its text views through
 * the activity's fields, and check that both links in the agreement text open WebActivity with a
 * title and an address.
 */
package com.zenbefen.android.app.wucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.app.wucheng.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private LaunchActivity launchWithPopup() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the main-looper tasks due within 300 ms, after which the popup is expected to be
        // showing.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.mCustomPopWindowDialog.getPopupWindow().isShowing());
        return activity;
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartShowsAgreementAndAgreeOpensMain() {
        LaunchActivity activity = launchWithPopup();
        CharSequence text = activity.tv_content.getText();
        assertTrue(text.toString().contains("《用户协议》") && text.toString().contains("《隐私政策》"));
        activity.tv_sure.performClick();
        assertFalse(activity.mCustomPopWindowDialog.getPopupWindow().isShowing());
        // SPUtil.get returns the stored value or the default true, so reading false proves the
        // agree click stored it.
        assertEquals(false, SPUtil.get(context(), "isFirst", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutStoringSoThePopupComesBack() {
        LaunchActivity activity = launchWithPopup();
        activity.tv_cancel.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The flag is still true after cancel, so the second launchWithPopup requires the popup to
        // show again.
        assertEquals(true, SPUtil.get(context(), "isFirst", true));
        launchWithPopup();
    }

    @Test
    public void backAndOutsideTapsCannotCloseTheAgreementAlone() {
        LaunchActivity activity = launchWithPopup();
        View decor = activity.mCustomPopWindowDialog.getPopupWindow().getContentView().getRootView();
        int flags = ((WindowManager.LayoutParams) decor.getLayoutParams()).flags;
        // A focusable popup takes back and every touch outside it; a watching one gets outside taps.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Back reaches the activity, which finishes. isFirst stays true, so leaving this way does
        // not count as accepting the agreement.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(true, SPUtil.get(context(), "isFirst", true));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // Storing false first skips the popup: the field stays null and MainActivity starts during
        // setup, with no looper idling needed.
        SPUtil.put(context(), "isFirst", false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull(activity.mCustomPopWindowDialog);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachAgreementLinkOpensWebActivityWithItsTitleAndAddress() {
        LaunchActivity activity = launchWithPopup();
        TextView content = activity.tv_content;
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected. The loop pairs them by index with expected,
        // user agreement first.
        assertEquals(2, links.length);
        String[][] expected = {{"用户协议", "http://portal.example/protocol"}, {"隐私政策", "http://portal.example/secret"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // Each click's intent is taken off the started queue, so the next pass reads its own
            // intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra("title"));
            assertEquals(expected[i][1], intent.getStringExtra("href"));
        }
        // Runs any main-looper tasks the clicks left before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
