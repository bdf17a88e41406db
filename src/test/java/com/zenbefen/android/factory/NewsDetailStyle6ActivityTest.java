/*
 * Tests the style-6 news detail screen against the stub server. open starts an article and waits
 * until the activity has put HTML into its WebView. The tests then read that HTML or the bottom
 * bar's praise count, favourite icon and praise icon, reopening the same id to see what was
 * stored. Credit tests move the main looper's fake clock with idle and count the "/credit"
 * requests the server logged. Because ServerTest keeps one server per test, those counts include
 * every activity opened in the same test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle6ActivityTest extends ServerTest {

    private static NewsDetailBottomNewStyle6 bar(NewsDetailStyle6Activity a) {
        return a.findViewById(R.id.detail_bottom_layout6);
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call, or null before any. open polls this
     * to tell when the article has been rendered.
     */
    private static String page(NewsDetailStyle6Activity a) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(a.mWebView).getLastLoadDataWithBaseURL();
        return d == null ? null : d.data;
    }

    /**
     * The varargs are passed on as key-value pairs into the launch bundle, as in open("501",
     * "topicId", "t9").
     */
    private static NewsDetailStyle6Activity open(String id, String... more) throws Exception {
        NewsDetailStyle6Activity a = start(NewsDetailStyle6Activity.class, "news", id, more).get();
        waitFor(() -> page(a) != null);
        return a;
    }

    @Test
    public void loadsTheArticleIntoTheTemplate() throws Exception {
        String html = page(open("501"));
        assertTrue(html.contains("<h1>城区新添三座口袋公园</h1>"));
        assertTrue(html.contains("<p>今年城区新建的三座口袋公园本周开放。</p>"));
        assertTrue(html.contains("class=\"style2\""));
    }

    @Test
    public void praiseCountsShortenFromTenThousandAndHideZero() throws Exception {
        // Article 501's count shows as "1.2w", which is shortened at ten thousand or more. 502's
        // count of 9999 shows unchanged, and 503's count view is hidden.
        assertEquals("1.2w", bar(open("501")).getSupportTv().getText().toString());
        TextView count = bar(open("502")).getSupportTv();
        assertEquals("9999", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.GONE, bar(open("503")).getSupportTv().getVisibility());
    }

    @Test
    public void favouriteFollowsTheStoreAndFlipsOnTap() throws Exception {
        NewsDetailBottomNewStyle6 bar = bar(open("501"));
        assertEquals(R.drawable.newsdetail6_uncollect, res(bar.getFavor()));
        // One tap flips the icon to collected. A reopened activity still shows collected, which
        // proves the state is stored and not only held in the view.
        bar.getFavor().performClick();
        assertEquals(R.drawable.newsdetail6_collected, res(bar.getFavor()));
        bar = bar(open("501"));
        assertEquals(R.drawable.newsdetail6_collected, res(bar.getFavor()));
        bar.getFavor().performClick();
        assertEquals(R.drawable.newsdetail6_uncollect, res(bar.getFavor()));
        assertEquals(R.drawable.newsdetail6_uncollect, res(bar(open("501")).getFavor()));
    }

    @Test
    public void praisingStoresItAndSwitchesTheIcon() throws Exception {
        NewsDetailBottomNewStyle6 bar = bar(open("502"));
        assertEquals(R.drawable.newsdetail6_unsupport, res(bar.getSupportIv()));
        // Praising 502 moves 9999 to 10000, which displays as "1.0w". A second tap leaves it at
        // "1.0w", so repeated praise is not counted again.
        bar.getSupportIv().performClick();
        assertEquals(R.drawable.newsdetail6_support, res(bar.getSupportIv()));
        assertEquals("1.0w", bar.getSupportTv().getText().toString());
        bar.getSupportIv().performClick();
        assertEquals("1.0w", bar.getSupportTv().getText().toString());
        bar = bar(open("502"));
        assertEquals(R.drawable.newsdetail6_support, res(bar.getSupportIv()));
        assertEquals(R.drawable.newsdetail6_unsupport, res(bar(open("503")).getSupportIv()));
    }

    @Test
    public void creditIsAskedOnceTheWatchTimeHasPassedOnScreen() throws Exception {
        open("501");
        // At 4900 ms of fake time nothing has been credited. After 200 ms more (5000 in total) the
        // credit toast appears. A further 30 s still leaves exactly one credit request, so the
        // timer fires once.
        idle(4900);
        settle();
        assertEquals(0, credits());
        idle(200);
        waitFor(() -> "阅读新闻 +5积分".equals(ShadowToast.getTextOfLatestToast()));
        idle(30000);
        settle();
        assertEquals(1, credits());
    }

    @Test
    public void aSpecialOperationIsCreditedWithItsTopic() throws Exception {
        // The extra pairs turn into topic_id and action query parameters on the credit request.
        open("501", "topicId", "t9", "specialOperation", "topic_read");
        idle(5000);
        waitFor(() -> "专题活动 +8积分".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("/credit?id=501&action=topic_read&topic_id=t9"));
    }

    @Test
    public void pausingEndsTheCreditTimer() throws Exception {
        ActivityController<NewsDetailStyle6Activity> c = start(NewsDetailStyle6Activity.class, "news", "501");
        waitFor(() -> page(c.get()) != null);
        // Pausing before the 5000 ms mark means no credit is ever requested, even after 30 s.
        c.pause();
        idle(30000);
        settle();
        assertEquals(0, credits());
    }

    @Test
    public void anUnknownArticleShowsTheFailureAndAStoredOneShowsOffline() throws Exception {
        // Id 999 is not known to the server, so only the failure layout becomes visible and open
        // cannot be used here.
        NewsDetailStyle6Activity a = start(NewsDetailStyle6Activity.class, "news", "999").get();
        waitFor(() -> a.findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        // Opening 502 while the server runs stores it. After stop, reopening 502 still renders its
        // stored text.
        open("502");
        server.stop();
        assertTrue(page(open("502")).contains("图书馆延长开放时间"));
    }
}
