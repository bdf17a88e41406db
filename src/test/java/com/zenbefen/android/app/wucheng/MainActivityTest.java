/*
 * Tests MainActivity's Flutter method channels under Robolectric by passing MethodCalls straight
 * to the engine's binary messenger and checking the effects: started intents, toasts, the loading
 * dialog and analytics lines logged under the GsManager tag. The share channel carries share and
 * login calls. These need the target package installed and start an activity for result; a share
 * then ends on a result, a pause and resume, or a broadcast. The android_getui channel carries
 * analytics calls, each logging one event, begin or end line with a JSON body built from the
 * call's fields. Each test starts from a freshly set-up activity and a cleared log.
 */
package com.zenbefen.android.app.wucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the tracking fields every share call must copy into its A0022 event. shareArgs
     * gives each one the value key-v.
     */
    private static final String[] TRACKING = {"EventAction", "PageType", "SelfObjectId", "EventChannelClassId",
            "EventChannelClassName", "EventObjectName", "EventLinkUrl", "EventObjectType"};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Success results from calls, in arrival order.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void call(String channel, String method, Map<String, ?> args) {
        // Delivers the call to the handler registered on the channel. Success results are kept in
        // replies, while an error or notImplemented reply fails the test at once.
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send(channel, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { fail(code); }
            public void notImplemented() { fail(); }
        });
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Makes the package manager report pkg as installed; the share and login paths check this
        // before starting anything.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Map<String, String> shareArgs() {
        Map<String, String> map = new HashMap<>();
        for (String key : TRACKING) map.put(key, key + "-v");
        map.put("shareUrl", "http://portal.example/a/1");
        map.put("title", "标题");
        map.put("picUrl", "http://portal.example/a.png");
        map.put("desc", "描述");
        return map;
    }

    /**
     * Collects GsManager messages that begin with prefix, in logged order. Callers add a trailing
     * space to an event code so it cannot match a longer code that begins with it.
     */
    private List<String> events(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GsManager")) {
            if (item.msg.startsWith(prefix)) found.add(item.msg);
        }
        return found;
    }

    private boolean loadingShown() {
        // Looks only at the most recently created dialog, which is taken to be the share's loading
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private void answer(int resultCode, Intent data) {
        // Takes the intent started for result off the queue and feeds a result back for it, as if
        // the target app had returned.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    @Test
    public void creatingSendsStartEventAfterSdkInit() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GsManager");
        // The first GsManager line must be the SDK init and the second the AS0000 event, so the
        // start event is sent after init during setup.
        assertTrue(logs.get(0).msg.startsWith("init"));
        assertTrue(logs.get(1).msg.startsWith("event AS0000"));
    }

    @Test
    public void eachShareStartsWithItsFieldsLogsOnceAndHidesTheDialogOnEveryOutcome() throws Exception {
        String[][] shares = {{"share_wx", "com.tencent.mm", "分享到微信成功"}, {"share_wx_line", "com.tencent.mm", "分享到朋友圈成功"},
                {"share_sina", "com.sina.weibo", "分享到微博成功"}, {"share_qq", "com.tencent.mobileqq", "分享到QQ成功"}};
        // Five ways a share can end: three result codes, the activity pausing and resuming, and a
        // broadcast with action 1000 delivered by idling the looper. Each is expected to hide the
        // loading dialog.
        Runnable[] hides = {() -> answer(Activity.RESULT_OK, null), () -> answer(Activity.RESULT_CANCELED, null),
                () -> answer(Activity.RESULT_FIRST_USER, null), () -> { controller.pause().resume(); },
                () -> { activity.sendBroadcast(new Intent("1000")); shadowOf(android.os.Looper.getMainLooper()).idle(); }};
        for (String[] share : shares) {
            install(share[1]);
            for (Runnable hide : hides) {
                ShadowLog.clear();
                call("android_umeng_share", share[0], shareArgs());
                // peek leaves the intent queued, so a hide step that uses answer can still take
                // it. The call at the end of the loop drains it for the other steps.
                Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
                assertEquals(share[1], started.getPackage());
                assertEquals("标题", started.getStringExtra(Intent.EXTRA_SUBJECT));
                // The text extra is the description, a space, then the share URL.
                assertEquals("描述 http://portal.example/a/1", started.getStringExtra(Intent.EXTRA_TEXT));
                assertEquals("http://portal.example/a.png", started.getStringExtra("thumb"));
                List<String> logged = events("event A0022");
                assertEquals(1, logged.size());
                // Each log line is the event prefix, a space and a JSON object of the event
                // fields.
                JSONObject json = new JSONObject(logged.get(0).substring("event A0022 ".length()));
                // EventName is the target's success text from the shares table, and it is logged
                // as soon as the share starts, before any result arrives.
                assertEquals(share[2], json.getString("EventName"));
                for (String key : TRACKING) assertEquals(key + "-v", json.getString(key));
                assertTrue(loadingShown());
                hide.run();
                assertFalse(share[0], loadingShown());
                shadowOf(activity).getNextStartedActivityForResult();
            }
        }
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutTheAppToastsAndMissingKeyFailsFirst() {
        // Nothing is installed yet, so each share method only toasts its missing-app text. Both
        // share_wx methods use the same text.
        String[][] shares = {{"share_wx", "您尚未安装微信"}, {"share_wx_line", "您尚未安装微信"},
                {"share_sina", "您尚未安装新浪微博"}, {"share_qq", "您尚未安装QQ"}};
        for (String[] share : shares) {
            call("android_umeng_share", share[0], shareArgs());
            assertEquals(share[1], ShadowToast.getTextOfLatestToast());
        }
        install("com.tencent.mm");
        Map<String, String> args = shareArgs();
        // With one tracking field missing, call itself throws NullPointerException before any
        // activity starts or event is logged.
        args.remove("EventObjectType");
        try {
            call("android_umeng_share", "share_wx", args);
            fail();
        } catch (NullPointerException expected) {
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        assertTrue(events("event A0022").isEmpty());
    }

    @Test
    public void loginAnswersOnceWithDataOrCancel() {
        // Per login: without the app there is a toast and a cancel reply. With the app installed,
        // an OK result with uid and name replies with that map. A cancel replies cancel with its
        // toast, and any other code also replies cancel, with the error toast.
        String[][] logins = {{"login_wechat", "com.tencent.mm", "您尚未安装微信"}, {"login_qq", "com.tencent.mobileqq", "您尚未安装QQ"}};
        for (String[] login : logins) {
            replies.clear();
            call("android_umeng_share", login[0], new HashMap<String, String>());
            assertEquals(login[2], ShadowToast.getTextOfLatestToast());
            install(login[1]);
            call("android_umeng_share", login[0], new HashMap<String, String>());
            answer(Activity.RESULT_OK, new Intent().putExtra("uid", "u1").putExtra("name", "张三"));
            call("android_umeng_share", login[0], new HashMap<String, String>());
            answer(Activity.RESULT_CANCELED, null);
            assertEquals("您取消了授权", ShadowToast.getTextOfLatestToast());
            call("android_umeng_share", login[0], new HashMap<String, String>());
            answer(Activity.RESULT_FIRST_USER, null);
            assertEquals("授权出错", ShadowToast.getTextOfLatestToast());
            Map<String, String> data = new HashMap<>();
            data.put("uid", "u1");
            data.put("name", "张三");
            // Four calls give four replies, so each call answers exactly once, including the one
            // made without the app.
            assertEquals(List.of("cancel", data, "cancel", "cancel"), replies);
        }
    }

    @Test
    public void analyticsMethodsSendTheirEventsWithTheCallsFields() throws Exception {
        // Each row gives the method, the expected log prefix and the one field put into the call.
        // Some methods share an event code, and begin/end pairs mark durations.
        String[][] methods = {{"navigationBarClick", "event 10001", "PageType"}, {"searchClick", "event A0013", "EventSearchWord"},
                {"channelSwitch", "event 20001", "EventAction"}, {"articleClick", "event 20002", "SelfObjectId"},
                {"fenLeiTime_start", "begin APS0021", "EventObjectType"}, {"fenLeiTime_end", "end APS0021", "EventObjectType"},
                {"article_commented_success", "event A0023", "EventLinkUrl"}, {"article_click_like", "event A0021", "EventLinkUrl"},
                {"article_click_collect", "event A0024", "EventObjectName"}, {"article_cancel_collect", "event A0124", "EventObjectName"},
                {"article_copy_link", "event A0030", "EventLinkUrl"}, {"start_article_read_time", "begin APS0010", "EventPagePercent"},
                {"end_article_read_time", "end APS0010", "EventPagePercent"}, {"commented_success", "event A0023", "EventChannelClassName"},
                {"commented_delete", "event A0123", "PageType"}, {"commented_click_like", "event A0021", "PageType"},
                {"server_click", "event 30001", "ServiceName"}, {"open_push", "event 40001", "EventObjectId"},
                {"start_server_time", "begin APS0007", "PageType"}, {"end_server_time", "end APS0007", "PageType"},
                {"clickToFollow", "event A0014", "EventObjectClassName"}, {"cancelToFollow", "event A0014", "EventObjectClassId"},
                {"clickListItem", "event 20002", "EventLinkUrl"}, {"start_rongmeihao_time", "begin APS0003", "EventObjectClassId"},
                {"end_rongmeihao_time", "end APS0003", "EventObjectClassName"}};
        for (String[] m : methods) {
            ShadowLog.clear();
            Map<String, String> args = new HashMap<>();
            // Only one field is sent, with the value x-method, so the JSON must carry that value
            // under the same key.
            args.put(m[2], "x-" + m[0]);
            call("android_getui", m[0], args);
            List<String> sent = events(m[1] + " ");
            assertEquals(m[0], 1, sent.size());
            JSONObject json = new JSONObject(sent.get(0).substring(sent.get(0).indexOf('{')));
            assertEquals(m[0], "x-" + m[0], json.getString(m[2]));
            // SelfObjectId may appear only in the row that sent it.
            assertFalse(m[0], json.has("SelfObjectId") && !m[2].equals("SelfObjectId"));
        }
        // Pins the table at 25 rows.
        assertEquals(25, methods.length);
    }

    @Test
    public void stopEndsAnOpenDurationEventOnly() {
        // Opens the APS0007 duration. Clearing the log afterwards keeps only what the stop
        // produces.
        call("android_getui", "start_server_time", new HashMap<String, String>());
        ShadowLog.clear();
        controller.pause().stop();
        // Stopping while the duration is open logs exactly one end line for it.
        assertEquals(1, events("end APS0007").size());
        controller.restart().resume();
        call("android_getui", "end_server_time", new HashMap<String, String>());
        ShadowLog.clear();
        controller.pause().stop();
        // Once end_server_time has closed the duration, a stop logs no end line at all.
        assertTrue(events("end").isEmpty());
    }
}
