/*
 * Tests the spot list module against the stub content server. Each test either hosts a fragment in
 * a bare FragmentActivity or sets a SpotStyle2ListViewLayout as its content and refreshes it. The
 * tests check several things. The number of tags decides between tabs over a pager, one filtered
 * list, or the empty view. Stored copies take over once the server is stopped. They also cover the
 * header slider, counters, live section, paging footer and ad row, and where taps lead. Most
 * assertions count requests by URL fragment in the server log, so they rely on settle having let
 * every request in flight finish.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.SoptStyle2DataList;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class SpotListTest {
    private ContentServer server;
    /**
     * Replaced by one test with an activity built after touch mode changes. Fragments and layouts
     * always attach to whichever instance is current.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("api.host", server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 500 times with 10 ms sleeps (about five seconds), then asserts the condition, so
     * a timeout fails here.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets every request in flight answer. */
    private void settle() throws InterruptedException {
        // n starts at -1, so the first round never counts as quiet. The loop ends after 8 rounds
        // of 25 ms in a row with an unchanged request count (about 200 ms of quiet), or after 300
        // rounds.
        int n = -1;
        for (int i = 0, still = 0; i < 300 && still < 8; i++) {
            still = n == server.requests.size() ? still + 1 : 0;
            n = server.requests.size();
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int requests(String part) {
        int n = 0;
        // Counts every logged request containing part, over a copy of the log.
        for (String r : new ArrayList<>(server.requests)) if (r.contains(part)) n++;
        return n;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(View root, Class<T> cls, List<T> out) {
        if (cls.isInstance(root)) out.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), cls, out);
        }
        return out;
    }

    private static <T extends View> List<T> find(View root, Class<T> cls) {
        return find(root, cls, new ArrayList<T>());
    }

    private static TextView text(View root, String text) {
        // Returns the first TextView whose text equals text exactly, or null if none does.
        for (TextView v : find(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    private Fragment host(Fragment f, String sign) {
        Bundle args = new Bundle();
        args.putString("sign", sign);
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists when host returns.
        // Only the sign is passed as an argument.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private SpotStyle2ListViewLayout layout(String sign) throws InterruptedException {
        // Builds the layout directly and calls the list's onRefresh as a pull would, then waits
        // for the requests to end.
        SpotStyle2ListViewLayout layout = new SpotStyle2ListViewLayout(activity, sign, Util.getFinalDb(), null, 0);
        activity.setContentView(layout);
        layout.getListView().onRefresh();
        settle();
        return layout;
    }

    private static int rows(ListViewLayout list) {
        // Counts items of the layout's own adapter, not of the ListView's adapter that wraps
        // headers and footers.
        return list.getAdapter().getCount();
    }

    @Test
    public void threeTagsGiveTabsOverPagerAndSelectingLoadsThatTab() throws Exception {
        Fragment f = host(new ModSpotStyle2Fragment(), "spot");
        settle();
        SoptStyle2DataList.CompColumnBarBase bar = find(f.getView(), SoptStyle2DataList.CompColumnBarBase.class).get(0);
        List<TextView> tabs = find(bar, TextView.class);
        assertEquals(3, tabs.size());
        // The three tab labels joined in order.
        assertEquals("综合体育文化", "" + tabs.get(0).getText() + tabs.get(1).getText() + tabs.get(2).getText());
        assertTrue(tabs.get(0).isSelected());
        // Only the first tab (sid 11) loads when shown. The second tab's sid 12 is not requested
        // until it is selected.
        assertEquals(1, requests("show_tailer=0&offset=0&count=10&sid=11"));
        assertEquals(0, requests("sid=12"));

        // The pager is the bar's next sibling, at index 1 in their shared parent.
        ViewPager pager = (ViewPager) ((ViewGroup) bar.getParent()).getChildAt(1);
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, requests("show_tailer=0&offset=0&count=10&sid=12"));
        assertTrue(tabs.get(1).isSelected());
        assertFalse(tabs.get(0).isSelected());
        assertEquals(0, requests("sid=13"));
        // Going back to tab 0 does not fetch again: the sid 11 count stays at 1.
        pager.setCurrentItem(0);
        settle();
        assertEquals(1, requests("show_tailer=0&offset=0&count=10&sid=11"));
        assertTrue(tabs.get(0).isSelected());
        activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertFalse(f.isAdded());
    }

    @Test
    public void oneTagFiltersTheSingleListAndNoTagShowsTheEmptyView() throws Exception {
        Fragment f = host(new ModSpotStyle2Fragment(), "spot_local");
        settle();
        // One tag gives no tab bar. Instead there is a single list whose three live_spot_list
        // requests each carry the tag's sid 21.
        assertTrue(find(f.getView(), SoptStyle2DataList.CompColumnBarBase.class).isEmpty());
        List<ListViewLayout> lists = find(f.getView(), ListViewLayout.class);
        assertEquals(1, lists.size());
        assertEquals(2, rows(lists.get(0)));
        assertEquals(3, requests("/live_spot_list"));
        assertEquals(3, requests("&sid=21"));

        // spot_empty has no tag, so no list request with a sid is made and the empty text shows.
        Fragment empty = host(new ModSpotStyle2Fragment(), "spot_empty");
        settle();
        assertTrue(find(empty.getView(), SoptStyle2DataList.CompColumnBarBase.class).isEmpty());
        assertEquals(0, requests("column_id=3&show_tailer=0&offset=0&count=10&sid"));
        assertEquals(View.VISIBLE, text(empty.getView(), "暂无内容").getVisibility());
    }

    @Test
    public void singleListRetryReplacesItsListAndBackLeaves() throws Exception {
        ModSpotStyle2Fragment f = (ModSpotStyle2Fragment) host(new ModSpotStyle2Fragment(), "spot_local");
        settle();
        // Tapping the failure view retries. Exactly one list remains afterwards, so the retry
        // replaces the list instead of adding one.
        f.getView().findViewById(R.id.loading_failure_layout).performClick();
        settle();
        assertEquals(1, find(f.getView(), ListViewLayout.class).size());
        f.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTagRequestUsesTheStoredCopyElseOneList() throws Exception {
        // The first host runs while the server answers and stores the tags. The second host runs
        // after stop and must still build three tabs from that copy.
        host(new ModSpotStyle2Fragment(), "spot");
        settle();
        server.stop();
        Fragment again = host(new ModSpotStyle2Fragment(), "spot");
        settle();
        assertEquals(3, find(find(again.getView(), SoptStyle2DataList.CompColumnBarBase.class).get(0), TextView.class).size());

        // spot_local has no stored tags in this test, so it falls back to one list that shows the
        // failure text.
        Fragment none = host(new ModSpotStyle2Fragment(), "spot_local");
        settle();
        assertTrue(find(none.getView(), SoptStyle2DataList.CompColumnBarBase.class).isEmpty());
        assertEquals(1, find(none.getView(), ListViewLayout.class).size());
        assertEquals(View.VISIBLE, text(none.getView(), "加载失败，点击重试").getVisibility());
    }

    @Test
    public void headerFeedPagingAndAd() throws Exception {
        SpotStyle2ListViewLayout layout = layout("spot");
        SliderImageViewBase slider = find(layout, SliderImageViewBase.class).get(0);
        assertTrue(text(slider, "新春晚会直播") != null);
        // Besides the slider, the header shows a "5场" counter and a live section with two entries.
        assertEquals("5场", text(layout, "5场").getText().toString());
        assertEquals(2, ((ViewGroup) layout.findViewById(R.id.live_list_item4_spot_header_live_herald_layout)).getChildCount());
        assertTrue(text(layout, "直播中1") != null && text(layout, "直播中2") != null);

        ListViewLayout list = layout.getListView();
        // Ten spots plus an ad give 11 rows. The ad sits at position 3, between 回看3 at 2 and 回看4
        // at 4.
        assertEquals(11, rows(list));
        SpotBean ad = (SpotBean) list.getAdapter().getItem(3);
        assertTrue(ad.isCdsp());
        assertEquals("回看3", ((SpotBean) list.getAdapter().getItem(2)).getTitle());
        assertEquals("回看4", ((SpotBean) list.getAdapter().getItem(4)).getTitle());

        HeaderViewListAdapter wrapped = (HeaderViewListAdapter) list.getListView().getAdapter();
        // The footer is the last item of the ListView's wrapping adapter.
        View footer = wrapped.getView(wrapped.getCount() - 1, null, list.getListView());
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        settle();
        // The next page is asked for from offset 10. Its four spots bring the rows to 15, and the
        // footer is hidden afterwards.
        assertEquals(1, requests("show_tailer=0&offset=10&count=10"));
        assertEquals(15, rows(list));
        assertEquals(View.GONE, footer.getVisibility());

        layout.onLoadMore(list, false);
        settle();
        // The following offset is 14, not 15, because the ad row is left out: 10 + 4 spots. That
        // page adds nothing and shows the no-more-data toast.
        assertEquals(1, requests("offset=14"));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(15, rows(list));
    }

    @Test
    public void storedFirstPageShowsWhenOfflineAndNoCopyShowsFailure() throws Exception {
        // Run while the server answers, this stores page one. The layout built after stop shows
        // it, starting with 回看1, with 10 items plus one more and the failure text hidden.
        layout("spot");
        server.stop();
        ListViewLayout list = layout("spot").getListView();
        assertEquals("回看1", ((SpotBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals(View.GONE, text(list, "加载失败，点击重试").getVisibility());

        // spot_local was never stored, so it has no rows and shows the failure text.
        SpotStyle2ListViewLayout fresh = layout("spot_local");
        assertEquals(0, rows(fresh.getListView()));
        assertEquals(View.VISIBLE, text(fresh, "加载失败，点击重试").getVisibility());
    }

    @Test
    public void allFragmentShowsTheSameHeaderAndFeed() throws Exception {
        // SpotStyle2AllFragment builds the same slider, counter and live entries, with 10 feed
        // rows.
        Fragment f = host(new SpotStyle2AllFragment(ConfigureUtils.getModuleData("spot"), null), "spot");
        settle();
        assertTrue(text(f.getView(), "新春晚会直播") != null);
        assertTrue(text(f.getView(), "5场") != null);
        assertTrue(text(f.getView(), "直播中1") != null);
        assertEquals(10, rows(find(f.getView(), ListViewLayout.class).get(0)));
    }

    @Test
    public void pullRefreshWithNoListKeepsTheHeaderItsLastChainFound() throws Exception {
        // As on a phone: out of touch mode the refilled header's inner list takes focus on every layout.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Rebuilt so that the activity starts in the touch mode just set.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment f = host(new SpotStyle2AllFragment(ConfigureUtils.getModuleData("spot"), null), "spot");
        settle();
        // The original handler is kept so that header requests with other show_tailer values still
        // get live spots. The list's own show_tailer=0 request and the slider now get empty
        // arrays.
        Function<Map<String, String>, String> spots = server.routes.get("/live_spot_list");
        server.route("/top_pic", p -> "[]");
        server.route("/live_spot_list", p -> "0".equals(p.get("show_tailer")) ? "[]" : spots.apply(p));
        find(f.getView(), ListViewLayout.class).get(0).onRefresh();
        // The list's answer is in before the rest of the header chain is asked for.
        for (int i = 0; i < 500 && requests("show_tailer=0&offset=0") < 2; i++) Thread.sleep(10);
        // The extra 300 ms of real time lets the later requests of the header chain reach the
        // server before settle starts watching for quiet.
        Thread.sleep(300);
        settle();
        // With an empty list, the header found earlier still shows its live entry, the empty text
        // stays hidden, and refreshing has stopped.
        assertEquals(View.GONE, text(f.getView(), "暂无内容").getVisibility());
        assertTrue(text(f.getView(), "直播中1").isShown());
        assertFalse(find(f.getView(), SwipeRefreshLayout.class).get(0).isRefreshing());
    }

    @Test
    public void sliderAndRowTapsOpenModuleOrOutlinkAndPreviewIsIgnored() throws Exception {
        SpotStyle2ListViewLayout layout = layout("spot");
        SliderImageViewBase slider = find(layout, SliderImageViewBase.class).get(0);
        // The first slider page opens the spot detail activity, with sign, id and title in the
        // "extra" bundle.
        find(slider, SliderImageViewItem.class).get(0).getImageView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModSpotStyle2MergerDetailActivity", intent.getComponent().getClassName());
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals("spot201新春晚会直播", extra.getString("sign") + extra.getString("id") + extra.getString("title"));

        // Jumps without animation to the third slide. The last SliderImageViewItem found is the
        // one tapped, and it links out to WebActivity with its address and title.
        find(slider, ViewPager.class).get(0).setCurrentItem(2, false);
        List<SliderImageViewItem> pages = find(slider, SliderImageViewItem.class);
        pages.get(pages.size() - 1).getImageView().performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.app.wucheng.WebActivity", intent.getComponent().getClassName());
        assertEquals("https://www.example.com/topic.html", intent.getStringExtra("href"));
        assertEquals("城市活动专题", intent.getStringExtra("title"));

        ListViewLayout list = layout.getListView();
        // Tapping row 0 opens spot 308.
        list.getAdapter().getView(0, null, list.getListView()).performClick();
        assertEquals("308", shadowOf(activity).getNextStartedActivity().getBundleExtra("extra").getString("id"));

        // Tapping the counter starts nothing.
        text(layout, "5场").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
