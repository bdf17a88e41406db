/*
 * Tests the style-6 photo detail screen for photo set 601. open waits until the photo list has
 * children. One test checks the title, one caption per photo in "index/total caption" form, and
 * that the share button starts a chooser whose wrapped send intent carries the title and asks for
 * the collection entry. The other test shows that pausing before the credit time sends nothing,
 * while resuming and calling showSuccessPage again restarts the timer so that one "watch_news"
 * credit follows 5000 ms later.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotosDetailStyle6ActivityTest extends ServerTest {

    /**
     * Returns the controller rather than the activity so that tests can drive pause and resume
     * themselves.
     */
    private static ActivityController<PhotosDetailStyle6Activity> open() throws Exception {
        ActivityController<PhotosDetailStyle6Activity> c = start(PhotosDetailStyle6Activity.class, "photo", "601");
        LinearLayout list = c.get().findViewById(R.id.photo_list);
        waitFor(() -> list.getChildCount() > 0);
        return c;
    }

    @Test
    public void showsThePhotosAndSharesWithTheCollectionEntry() throws Exception {
        PhotosDetailStyle6Activity a = open().get();
        assertEquals("运河晨景", ((TextView) a.findViewById(R.id.photo_title)).getText().toString());
        LinearLayout list = a.findViewById(R.id.photo_list);
        // Three photos give six children. Captions sit at odd indices: 1 is "1/3", 3 would be
        // "2/3", and 5 is "3/3".
        assertEquals(6, list.getChildCount());
        assertEquals("1/3 晨雾中的石桥", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("3/3 河边柳树", ((TextView) list.getChildAt(5)).getText().toString());
        a.findViewById(R.id.photo_share).performClick();
        // The started activity is a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getBooleanExtra("showCollection", false));
        assertEquals("运河晨景", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void creditTimerStartsAfterTheLoadAndAPauseDropsIt() throws Exception {
        ActivityController<PhotosDetailStyle6Activity> c = open();
        c.pause();
        idle(30000);
        settle();
        assertEquals(0, credits());
        c.resume();
        // An empty PhotosBean with true is enough to start the timer again; the assertion relies
        // only on the credit request that follows.
        c.get().showSuccessPage(new PhotosBean(), true);
        idle(5000);
        waitFor(() -> credits() == 1);
        assertTrue(server.requests.contains("/credit?id=601&action=watch_news"));
    }
}
