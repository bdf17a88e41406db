/*
 * Tests the spot detail screen against the stub content server that ServerTest starts. One test
 * opens spot 301 and waits for its title. It then delivers a new intent for spot 306 and checks
 * that the same fragment stays in place with its "id" argument changed. The other tests feed
 * synthetic horizontal swipes through the activity's touch dispatch, and press back in landscape
 * and in portrait to see either the orientation change or the finish.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.modspotstyle2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle2MergerDetailActivityTest extends ServerTest {

    /**
     * Reads the title the fragment shows. The tests poll it with waitFor because the spot data
     * arrives from the server asynchronously.
     */
    private static String title(ModSpotStyle2MergerDetailActivity a) {
        return ((TextView) a.findViewById(R.id.spot_detail_title)).getText().toString();
    }

    @Test
    public void showsTheSpotAndANewIntentsSpotInTheSameFragment() throws Exception {
        ActivityController<ModSpotStyle2MergerDetailActivity> c = start(ModSpotStyle2MergerDetailActivity.class, "spot", "301");
        ModSpotStyle2MergerDetailActivity a = c.get();
        waitFor(() -> title(a).equals("预告1"));
        // Kept so that identity can be compared after the new intent, through assertSame rather
        // than equality.
        Fragment shown = a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        c.newIntent(extra(ModSpotStyle2MergerDetailActivity.class, "spot", "306"));
        waitFor(() -> title(a).equals("直播中1"));
        assertSame(shown, a.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals("306", shown.getArguments().getString("id"));
    }

    /**
     * Dispatches a down, a midpoint move and an up, 20 ms apart at a fixed y of 300. For example,
     * fling(a, 600, 50) moves 550 pixels leftwards in 40 ms, passing x = 325 halfway.
     */
    private static void fling(ModSpotStyle2MergerDetailActivity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipesReachTheFragment() throws Exception {
        ModSpotStyle2MergerDetailActivity a = start(ModSpotStyle2MergerDetailActivity.class, "spot", "301").get();
        // A right-to-left swipe leaves the screen open, while the left-to-right swipe that follows
        // finishes it.
        fling(a, 600, 50);
        assertFalse(a.isFinishing());
        fling(a, 50, 600);
        assertTrue(a.isFinishing());
    }

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backInLandscapeTurnsToPortraitAndInPortraitLeaves() {
        // Qualifiers only affect activities built after they are set, so each orientation gets its
        // own freshly started activity.
        RuntimeEnvironment.setQualifiers("+land");
        ModSpotStyle2MergerDetailActivity a = start(ModSpotStyle2MergerDetailActivity.class, "spot", "301").get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        ModSpotStyle2MergerDetailActivity b = start(ModSpotStyle2MergerDetailActivity.class, "spot", "301").get();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(b.isFinishing());
    }
}
