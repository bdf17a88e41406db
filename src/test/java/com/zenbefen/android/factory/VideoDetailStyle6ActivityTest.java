package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle6ActivityTest extends ServerTest {

    /**
     * Returns the controller so that tests can pause or finish the activity themselves.
     */
    private static ActivityController<VideoDetailStyle6Activity> open() throws Exception {
        ActivityController<VideoDetailStyle6Activity> c = start(VideoDetailStyle6Activity.class, "video", "701");
        waitFor(() -> shadowOf(c.get().mWebView).getLastLoadDataWithBaseURL() != null);
        return c;
    }

    @Test
    public void bindsTheVideoViewsAndTheBottomBar() throws Exception {
        VideoDetailStyle6Activity a = open().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_layout).getVisibility());
        // With nothing registered to play the video, the tap starts no activity.
        a.video_play_img.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.player";
        player.activityInfo.name = "Player";
        // Registers a player for exactly this address and type so that the play intent resolves.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("https://www.example.com/video/701.mp4"), "video/*"), player);
        a.video_play_img.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("https://www.example.com/video/701.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
        // Sharing goes through a chooser.
        a.video_more.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        NewsDetailBottomNewStyle6 bar = a.findViewById(R.id.detail_bottom_layout6);
        // The bottom bar uses the same count, favourite and praise behaviour as the news screen.
        assertEquals("1.2w", bar.getSupportTv().getText().toString());
        bar.getFavor().performClick();
        assertEquals(R.drawable.newsdetail6_collected, res(bar.getFavor()));
        bar.getSupportIv().performClick();
        assertEquals(R.drawable.newsdetail6_support, res(bar.getSupportIv()));
        a.video_back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPauseKeepsTheTimerAndFinishingEndsIt() throws Exception {
        ActivityController<VideoDetailStyle6Activity> c = open();
        c.pause();
        idle(30000);
        // Even while paused, 30 s of fake time leads to one credit request for the video.
        waitFor(() -> credits() == 1);
        assertTrue(server.requests.contains("/credit?id=701&action=watch_vod"));
        // The server log is shared across the test, so the first credit is still counted below.
        c = open();
        c.get().finish();
        c.pause();
        // A finished activity adds no credit even after 60 s, leaving the total at 1.
        idle(60000);
        settle();
        assertEquals(1, credits());
    }
}
