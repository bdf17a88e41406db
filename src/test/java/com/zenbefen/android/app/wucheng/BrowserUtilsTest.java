/*
 * Checks BrowserUtils under Robolectric with a real Activity. copyUrl must put the address on the
 * clipboard. When no app handles a VIEW intent for the address, goBrowser and goBrowserToDownload
 * must toast and start nothing; once one is registered, they must start that intent. The download
 * call copies the address in both cases, and its toast text shows which case ran.
 */
package com.zenbefen.android.app.wucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.Robolectric;

import com.zenbefen.android.app.wucheng.utils.BrowserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {
    private static final String URL = "http://portal.example/app.apk";
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the text of the primary clip's first item, and throws if nothing has been copied.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void installBrowser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "org.browser";
        info.activityInfo.name = "Browser";
        // Registers a fake activity for exactly the VIEW intent of URL, which is what makes the
        // package manager report a browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), info);
    }

    @Test
    public void copyUrlPutsTheAddressOnTheClipboard() {
        BrowserUtils.copyUrl(URL, app);
        assertEquals(URL, clipboard());
    }

    @Test
    public void withoutBrowserBothCallsToastAndStartNothing() {
        BrowserUtils.goBrowser(URL, app);
        assertEquals("请先安装浏览器再试", ShadowToast.getTextOfLatestToast());
        BrowserUtils.goBrowserToDownload(URL, app);
        assertEquals("已复制下载地址，请先安装浏览器再下载", ShadowToast.getTextOfLatestToast());
        assertEquals(URL, clipboard());
        // getNextStartedActivity returns null here because neither call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withBrowserBothCallsOpenTheAddress() {
        installBrowser();
        BrowserUtils.goBrowser(URL, app);
        // Each started intent is taken off the queue by getNextStartedActivity, so the second
        // check sees only the download call's intent.
        assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
        BrowserUtils.goBrowserToDownload(URL, app);
        assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("已复制下载地址", ShadowToast.getTextOfLatestToast());
        assertEquals(URL, clipboard());
    }
}
