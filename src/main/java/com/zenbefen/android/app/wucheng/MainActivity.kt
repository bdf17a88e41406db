/*
 * Hosts the Flutter UI and links two Dart method channels to native SDKs. The first channel runs
 * link sharing to WeChat, WeChat Moments, Weibo and QQ, and WeChat and QQ login, through the Umeng
 * share SDK. The second turns UI actions into Getui analytics events, including timed begin/end
 * pairs. A share call stores its tracking fields in shareMap, and this activity's UMShareListener
 * onStart reads them back to log the share and show a loading popup; other share callbacks,
 * onResume and a "1000" broadcast relayed by Border dismiss that popup. eventID holds the timed
 * event most recently begun and not yet ended, so onStop can close it.
 */
package com.zenbefen.android.app.wucheng

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.getui.gs.ias.core.GsConfig
import com.getui.gs.sdk.GsManager
import com.zenbefen.android.app.wucheng.my_interface.ReceiveInterFace
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

import org.json.JSONObject

/**
 * Implements UMShareListener so share requests can pass this as their callback, and
 * ReceiveInterFace so the nested Border receiver can call back into it.
 */
class MainActivity : FlutterActivity(),UMShareListener,ReceiveInterFace {

    /**
     * Created in init(), so it must not be touched before onCreate has run; it cannot be dismissed
     * by back press or outside touch, so only the dismissLoadingDialog call sites close it.
     */
    lateinit var loadDialog: LoadingPopupView
    /**
     * Each of these strings serves twice: as the key read from the Dart argument map and as the
     * key written into the analytics JSON, so the Dart side must send exactly these key names.
     */
    var EVENTACTION = "EventAction"
    var PAGETYPE = "PageType"
    var EVENTOBJECTID = "EventObjectId"
    var SELFOBJECTID = "SelfObjectId"
    var EVENTCHANNELCLASSID = "EventChannelClassId"
    var EVENTCHANNELCLASSNAME = "EventChannelClassName"
    var EVENTOBJECTNAME = "EventObjectName"
    var EVENTLINKURL = "EventLinkUrl"
    var EVENTOBJECTTYPE = "EventObjectType"
    var EVENTSEARCHWORD = "EventSearchWord"
    var SERVICEID = "ServiceId"
    var SERVICENAME = "ServiceName"
    var EVENTPAGEPERCENT = "EventPagePercent"
    var EVENTOBJECTCLASSID = "EventObjectClassId"
    var EVENTOBJECTCLASSNAME = "EventObjectClassName"
    /**
     * Tracking fields of the most recent share call, written by the share_* branches and read in
     * onStart when the SDK begins that share.
     */
    var shareMap = HashMap<String, String>()
    /**
     * ID of the timed analytics event currently open, or empty when none is; set by each start_* /
     * *_start branch, cleared by the matching end branch, read in onStop.
     */
    var eventID: String = ""

    /**
     * init() runs before the channels are registered, so the SDKs and loadDialog exist before any
     * Dart call can reach a handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // Each method is tested with its own if, so one call matches at most one branch, and a
        // method name that matches none does nothing.
        MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger, "android_umeng_share").setMethodCallHandler { call, result ->
            if (call.method == "share_wx") {
                // Clearing first means no field from an earlier share survives into this one's
                // onStart event.
                shareMap.clear()
                // The cast is unchecked, and each of the eight tracking keys is read with !!, so a
                // missing or null value throws NullPointerException before any share starts.
                val map = call.arguments as Map<String, String>
                shareMap[EVENTACTION] = map[EVENTACTION]!!
                shareMap[PAGETYPE] = map[PAGETYPE]!!
                shareMap[SELFOBJECTID] = map[SELFOBJECTID]!!
                shareMap[EVENTCHANNELCLASSID] = map[EVENTCHANNELCLASSID]!!
                shareMap[EVENTCHANNELCLASSNAME] = map[EVENTCHANNELCLASSNAME]!!
                shareMap[EVENTOBJECTNAME] = map[EVENTOBJECTNAME]!!
                shareMap[EVENTLINKURL] = map[EVENTLINKURL]!!
                shareMap[EVENTOBJECTTYPE] = map[EVENTOBJECTTYPE]!!
                // The tracking fields are stored even when the app is absent; in that case only a
                // toast saying WeChat is not installed is shown and no share callback fires.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // shareUrl, title, picUrl and desc are read without !!, so unlike the tracking
                    // keys their absence does not throw at this point.
                    val web = UMWeb(map["shareUrl"])//链接
                    web.title = map["title"] //标题
                    web.setThumb(UMImage(this, map["picUrl"]))  //缩略图
                    web.description = map["desc"] //描述
                    // setCallback(this) routes onStart, onResult, onError and onCancel of this
                    // share to the overrides further down in this activity.
                    ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this).share()
                } else {
                    Toast.makeText(this, "您尚未安装微信", Toast.LENGTH_SHORT).show()
                }
            }
            if (call.method == "share_wx_line") {
                shareMap.clear()
                val map = call.arguments as Map<String, String>
                shareMap[EVENTACTION] = map[EVENTACTION]!!
                shareMap[PAGETYPE] = map[PAGETYPE]!!
                shareMap[SELFOBJECTID] = map[SELFOBJECTID]!!
                shareMap[EVENTCHANNELCLASSID] = map[EVENTCHANNELCLASSID]!!
                shareMap[EVENTCHANNELCLASSNAME] = map[EVENTCHANNELCLASSNAME]!!
                shareMap[EVENTOBJECTNAME] = map[EVENTOBJECTNAME]!!
                shareMap[EVENTLINKURL] = map[EVENTLINKURL]!!
                shareMap[EVENTOBJECTTYPE] = map[EVENTOBJECTTYPE]!!
                // Installation is checked for WEIXIN while the share below targets WEIXIN_CIRCLE,
                // since Moments is reached through the same WeChat app.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    val web = UMWeb(map["shareUrl"])//链接
                    web.title = map["title"] //标题
                    web.setThumb(UMImage(this, map["picUrl"]))  //缩略图
                    web.description = map["desc"] //描述
                    ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this).share()
                } else {
                    Toast.makeText(this, "您尚未安装微信", Toast.LENGTH_SHORT).show()
                }
            }
            // Same steps as share_wx, but checks for and shares to SINA, with a toast saying Weibo
            // is not installed.
            if (call.method == "share_sina") {
                shareMap.clear()
                val map = call.arguments as Map<String, String>
                shareMap[EVENTACTION] = map[EVENTACTION]!!
                shareMap[PAGETYPE] = map[PAGETYPE]!!
                shareMap[SELFOBJECTID] = map[SELFOBJECTID]!!
                shareMap[EVENTCHANNELCLASSID] = map[EVENTCHANNELCLASSID]!!
                shareMap[EVENTCHANNELCLASSNAME] = map[EVENTCHANNELCLASSNAME]!!
                shareMap[EVENTOBJECTNAME] = map[EVENTOBJECTNAME]!!
                shareMap[EVENTLINKURL] = map[EVENTLINKURL]!!
                shareMap[EVENTOBJECTTYPE] = map[EVENTOBJECTTYPE]!!
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    val web = UMWeb(map["shareUrl"])//链接
                    web.title = map["title"] //标题
                    web.setThumb(UMImage(this, map["picUrl"]))  //缩略图
                    web.description = map["desc"] //描述
                    ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(this).share()
                } else {
                    Toast.makeText(this, "您尚未安装新浪微博", Toast.LENGTH_SHORT).show()
                }
            }
            // Same steps as share_wx, but for QQ, with the QQ SDK permission flag set before
            // sharing.
            if (call.method == "share_qq") {
                shareMap.clear()
                val map = call.arguments as Map<String, String>
                shareMap[EVENTACTION] = map[EVENTACTION]!!
                shareMap[PAGETYPE] = map[PAGETYPE]!!
                shareMap[SELFOBJECTID] = map[SELFOBJECTID]!!
                shareMap[EVENTCHANNELCLASSID] = map[EVENTCHANNELCLASSID]!!
                shareMap[EVENTCHANNELCLASSNAME] = map[EVENTCHANNELCLASSNAME]!!
                shareMap[EVENTOBJECTNAME] = map[EVENTOBJECTNAME]!!
                shareMap[EVENTLINKURL] = map[EVENTLINKURL]!!
                shareMap[EVENTOBJECTTYPE] = map[EVENTOBJECTTYPE]!!
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    // Here the permission flag is set only when QQ is installed, just before the
                    // share call.
                    Tencent.setIsPermissionGranted(true)
                    val web = UMWeb(map["shareUrl"])//链接
                    web.title = map["title"] //标题
                    web.setThumb(UMImage(this, map["picUrl"]))  //缩略图
                    web.description = map["desc"] //描述
                    ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(this).share()
                } else {
                    Toast.makeText(this, "您尚未安装QQ", Toast.LENGTH_SHORT).show()
                }
            }
            // Unlike the share branches, the login branches reply to Dart through result, and each
            // path replies exactly once.
            if (call.method == "login_wechat") {
                val listener = object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                        // On success Dart receives the SDK's data map; every other path replies
                        // with the string "cancel", so the caller must check which type came back.
                        result.success(data)
                    }

                    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                        Toast.makeText(this@MainActivity, "授权出错", Toast.LENGTH_SHORT).show()
                        // Errors and user cancels look the same to Dart: both reply "cancel" and
                        // differ only in the toast shown.
                        result.success("cancel")
                    }

                    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                        Toast.makeText(this@MainActivity, "您取消了授权", Toast.LENGTH_SHORT).show()
                        result.success("cancel")
                    }

                    // Nothing is done when authorization starts; the reply waits for one of the
                    // three callbacks above.
                    override fun onStart(platform: SHARE_MEDIA) {

                    }
                }
                // getPlatformInfo runs the authorization and reports through listener; the result
                // arrives via onActivityResult forwarding below.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, listener)
                } else {
                    // With no app installed the reply is sent at once, so the Dart future
                    // completes without any SDK call.
                    result.success("cancel")
                    Toast.makeText(this, "您尚未安装微信", Toast.LENGTH_SHORT).show()
                }
            }
            // Same structure as login_wechat, using the QQ platform and its own QQ-not-installed
            // toast.
            if (call.method == "login_qq") {
                val listener = object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                        result.success(data)
                    }

                    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                        Toast.makeText(this@MainActivity, "授权出错", Toast.LENGTH_SHORT).show()
                        result.success("cancel")
                    }

                    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                        Toast.makeText(this@MainActivity, "您取消了授权", Toast.LENGTH_SHORT).show()
                        result.success("cancel")
                    }

                    override fun onStart(platform: SHARE_MEDIA) {
                    }
                }
                // Unlike share_qq, the permission flag is set before the install check, so it is
                // set even when QQ is missing.
                Tencent.setIsPermissionGranted(true)
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, listener)
                } else {
                    result.success("cancel")
                    Toast.makeText(this, "您尚未安装QQ", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Analytics channel: each branch copies a few argument fields into a JSONObject with an
        // EventName and sends it under a fixed event ID; no branch replies through result.
        MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger, "android_getui").setMethodCallHandler { call, result ->
            if (call.method == "navigationBarClick") {
                //导航栏点击
                val map = call.arguments as Map<String, String>
                // JSONObject.put with a null value drops the key, so a field missing from the
                // arguments is simply absent from the event rather than throwing.
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "导航栏点击")
                jsonObject.put(EVENTACTION, map[EVENTACTION])
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onEvent("10001", jsonObject)
            }
            if (call.method == "searchClick") {
                //搜索
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "点击搜索")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(EVENTSEARCHWORD, map[EVENTSEARCHWORD])
                GsManager.getInstance().onEvent("A0013", jsonObject)
            }
            if (call.method == "channelSwitch") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "频道切换")
                jsonObject.put(EVENTACTION, map[EVENTACTION])
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onEvent("20001", jsonObject)
            }
            if (call.method == "articleClick") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "新闻列表点击")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("20002", jsonObject)
            }

            // Begins a timed event and records its ID, so onStop can close it if the page leaves
            // without calling fenLeiTime_end.
            if (call.method == "fenLeiTime_start") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "频道停留时长")
                jsonObject.put(EVENTACTION, map[EVENTACTION])
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onBeginEvent("APS0021", jsonObject)
                // Stored after onBeginEvent; whichever start branch ran last owns eventID.
                eventID = "APS0021"
            }

            // Ends the same ID with the same three attributes as the start call.
            if (call.method == "fenLeiTime_end") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "频道停留时长")
                jsonObject.put(EVENTACTION, map[EVENTACTION])
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEndEvent("APS0021", jsonObject)
                // Cleared so onStop does not end an event that has already been closed.
                eventID = ""
            }

            if (call.method == "article_commented_success") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "文章评论成功")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("A0023", jsonObject)
            }

            if (call.method == "article_click_like") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "文章点赞")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("A0021", jsonObject)
            }

            if (call.method == "article_click_collect") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "点击收藏")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("A0024", jsonObject)
            }

            if (call.method == "article_cancel_collect") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "取消收藏")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("A0124", jsonObject)
            }

            if (call.method == "article_copy_link") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "复制链接")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                GsManager.getInstance().onEvent("A0030", jsonObject)
            }

            // The page percent is sent at start exactly as passed, with no filtering.
            if (call.method == "start_article_read_time") {
                val map = call.arguments as Map<String, String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "页面停留时长")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                jsonObject.put(EVENTPAGEPERCENT, map[EVENTPAGEPERCENT])
                GsManager.getInstance().onBeginEvent("APS0010", jsonObject)
                eventID = "APS0010"
            }

            if (call.method == "end_article_read_time") {
                // Cast to Map<String, Any> here because the percent may arrive as a number instead
                // of a string.
                val map = call.arguments as Map<String, Any>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "页面停留时长")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, map[EVENTOBJECTTYPE])
                // The percent is added only when present and not equal to the Int -1: 45 is sent,
                // null is omitted, -1 is omitted; a string "-1" does not equal the Int and would
                // be sent.
                if (map[EVENTPAGEPERCENT] != null && map[EVENTPAGEPERCENT] != -1) {
                    jsonObject.put(EVENTPAGEPERCENT, map[EVENTPAGEPERCENT])
                }
                // Closes the event begun by start_article_read_time with the same ID.
                GsManager.getInstance().onEndEvent("APS0010",jsonObject)
                eventID = ""
            }

            // Shares its event ID with article_commented_success but sends only page type, object
            // id and channel fields.
            if (call.method == "commented_success"){
                //发表评论成功
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "发表评论成功")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                GsManager.getInstance().onEvent("A0023", jsonObject)
            }

            if (call.method == "commented_delete"){
                //删除评论
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "删除评论")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onEvent("A0123", jsonObject)
            }

            if (call.method == "commented_click_like"){
                //点赞评论
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "评论点赞")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onEvent("A0021", jsonObject)
            }

            if (call.method == "server_click"){
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "点击服务")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(SERVICEID, map[SERVICEID])
                jsonObject.put(SERVICENAME, map[SERVICENAME])
                GsManager.getInstance().onEvent("30001", jsonObject)
            }

            // Action and page type are fixed strings here rather than taken from the arguments,
            // and EVENTOBJECTID is read only in this branch.
            if (call.method == "open_push"){
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "推送消息打开")
                jsonObject.put(EVENTACTION, "推送打开")
                jsonObject.put(PAGETYPE, "通知栏")
                jsonObject.put(EVENTOBJECTID, map[EVENTOBJECTID])
                jsonObject.put(SELFOBJECTID, map[SELFOBJECTID])
                jsonObject.put(EVENTCHANNELCLASSID, map[EVENTCHANNELCLASSID])
                jsonObject.put(EVENTCHANNELCLASSNAME, map[EVENTCHANNELCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                // The object type is a fixed code, the same one clickListItem uses, regardless of
                // the arguments.
                jsonObject.put(EVENTOBJECTTYPE, "C01")
                GsManager.getInstance().onEvent("40001", jsonObject)
            }

            if (call.method == "start_server_time"){
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "服务页停留时长")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onBeginEvent("APS0007", jsonObject)
                eventID = "APS0007"
            }

            if (call.method == "end_server_time"){
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "服务页停留时长")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                GsManager.getInstance().onEndEvent("APS0007",jsonObject)
                eventID = ""
            }

            // Follow and cancelToFollow send the same event ID and the same fields; only EventName
            // tells them apart.
            if (call.method == "clickToFollow"){
                //点击关注
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "点击关注融媒号")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(EVENTOBJECTCLASSID, map[EVENTOBJECTCLASSID])
                jsonObject.put(EVENTOBJECTCLASSNAME, map[EVENTOBJECTCLASSNAME])
                GsManager.getInstance().onEvent("A0014", jsonObject)
            }

            if (call.method == "cancelToFollow"){
                //点击取消关注
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "点击取消融媒号")
                jsonObject.put(PAGETYPE, map[PAGETYPE])
                jsonObject.put(EVENTOBJECTCLASSID, map[EVENTOBJECTCLASSID])
                jsonObject.put(EVENTOBJECTCLASSNAME, map[EVENTOBJECTCLASSNAME])
                GsManager.getInstance().onEvent("A0014", jsonObject)
            }

            if (call.method == "clickListItem"){
                //稿件列表点击
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "稿件列表点击")
                // The page type is fixed to the account home page text, not taken from the
                // arguments.
                jsonObject.put(PAGETYPE, "融媒号主页")
                jsonObject.put(EVENTOBJECTCLASSID, map[EVENTOBJECTCLASSID])
                jsonObject.put(EVENTOBJECTCLASSNAME, map[EVENTOBJECTCLASSNAME])
                jsonObject.put(EVENTOBJECTNAME, map[EVENTOBJECTNAME])
                jsonObject.put(EVENTLINKURL, map[EVENTLINKURL])
                jsonObject.put(EVENTOBJECTTYPE, "C01")
                GsManager.getInstance().onEvent("20002", jsonObject)
            }

            // Begins a timed event with a fixed page type; end_rongmeihao_time must send the same
            // ID to close it.
            if (call.method == "start_rongmeihao_time"){
                //融媒号主页停留时长
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "融媒号主页停留时长")
                jsonObject.put(PAGETYPE, "融媒号主页")
                jsonObject.put(EVENTOBJECTCLASSID, map[EVENTOBJECTCLASSID])
                jsonObject.put(EVENTOBJECTCLASSNAME, map[EVENTOBJECTCLASSNAME])
                GsManager.getInstance().onBeginEvent("APS0003", jsonObject)
                eventID = "APS0003"
            }

            // Ends the account home page event and clears eventID so onStop skips it.
            if (call.method == "end_rongmeihao_time"){
                //融媒号主页停留时长
                val map = call.arguments as Map<String,String>
                val jsonObject = JSONObject()
                jsonObject.put("EventName", "融媒号主页停留时长")
                jsonObject.put(PAGETYPE, "融媒号主页")
                jsonObject.put(EVENTOBJECTCLASSID, map[EVENTOBJECTCLASSID])
                jsonObject.put(EVENTOBJECTCLASSNAME, map[EVENTOBJECTCLASSNAME])
                GsManager.getInstance().onEndEvent("APS0003",jsonObject)
                eventID = ""
            }
        }
    }

    /**
     * Returning from the share app resumes this activity, so the popup shown in onStart closes
     * here even if no result callback arrived.
     */
    override fun onResume() {
        dismissLoadingDialog()
        super.onResume()
    }

    /**
     * Closes the timed event that is still open when the activity stops. Only the last begun ID is
     * kept: if start_server_time runs after start_article_read_time without an end in between,
     * eventID is "APS0007" and only that event is ended here.
     */
    override fun onStop() {
        super.onStop()
        // Ended by ID alone, without the attributes the explicit end branches send.
        if (!TextUtils.isEmpty(eventID)){
            GsManager.getInstance().onEndEvent(eventID)
        }
    }

    /**
     * Pairs with registerReceiver in registerMyReceiver, which init() runs during onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        unregisterReceiver(mReceiver)
    }

    /**
     * Forwards results so the Umeng SDK can deliver login and share outcomes to their listeners;
     * without it the login replies above would not arrive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Share finished; only the popup is closed, and no analytics event is sent here.
     */
    override fun onResult(platform: SHARE_MEDIA?) {
        dismissLoadingDialog()
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        dismissLoadingDialog()
    }

    /**
     * Logs the SDK's message, tells the user the share failed, and closes the popup.
     */
    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        Log.i("---->xx", "onError: ${t?.message}")
        Toast.makeText(this, "分享出错", Toast.LENGTH_SHORT).show()
        dismissLoadingDialog()
    }

    /**
     * Runs when the SDK starts a share: logs an event built from shareMap, then shows the blocking
     * popup that the other callbacks, onResume or a "1000" broadcast will close.
     */
    override fun onStart(platform: SHARE_MEDIA?) {
        val jsonObject = JSONObject()
        // The platform is mapped to a label: SINA gives the Weibo label, WEIXIN_CIRCLE the Moments
        // label, WEIXIN the WeChat label; QQ matches none, so its platform.toString() text goes
        // into the name as is, and a null platform gives "null".
        jsonObject.put("EventName", "分享到${
            if (platform.toString() == "SINA") "微博"
            else if (platform.toString() == "WEIXIN_CIRCLE") "朋友圈"
            else if (platform.toString() == "WEIXIN") "微信"
            else platform.toString()
        }成功")
        // These values come from the latest share_* call; any key not present in shareMap reads as
        // null and is dropped from the JSON.
        jsonObject.put(EVENTACTION, shareMap[EVENTACTION])
        jsonObject.put(PAGETYPE, shareMap[PAGETYPE])
        jsonObject.put(SELFOBJECTID, shareMap[SELFOBJECTID])
        jsonObject.put(EVENTCHANNELCLASSID, shareMap[EVENTCHANNELCLASSID])
        jsonObject.put(EVENTCHANNELCLASSNAME, shareMap[EVENTCHANNELCLASSNAME])
        jsonObject.put(EVENTOBJECTNAME, shareMap[EVENTOBJECTNAME])
        jsonObject.put(EVENTLINKURL, shareMap[EVENTLINKURL])
        jsonObject.put(EVENTOBJECTTYPE, shareMap[EVENTOBJECTTYPE])
        // Sent before the popup is shown, so the event is logged even if showing the popup fails.
        GsManager.getInstance().onEvent("A0022", jsonObject)
        showLoadingDialog()
    }


    /**
     * The order matters: the analytics SDK is initialised before its first event, Umeng before its
     * platform keys, and the popup and receiver before anything shows, dismisses or unregisters
     * them.
     */
    private fun init() {
        GsManager.getInstance().init(this)
        // Debug mode is turned on unconditionally, in every build.
        GsConfig.setDebugEnable(true)
        val jsonObject = JSONObject()
        jsonObject.put("EventName", "客户端启动")
        // A launch event is sent on every onCreate, including each time the activity is recreated.
        GsManager.getInstance().onEvent("AS0000", jsonObject)

        // Must run before PlatformConfig and before any UMShareAPI.get call in the channel
        // handlers.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        // WeChat, QQ and Weibo are all given the same FileProvider authority string.
        PlatformConfig.setWXFileProvider("com.zenbefen.android.app.wucheng.fileprovider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.zenbefen.android.app.wucheng.fileprovider")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com")
        PlatformConfig.setSinaFileProvider("com.zenbefen.android.app.wucheng.fileprovider")

        //创建一个请稍等加载对话框
        loadDialog = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("请稍后...")

        // Registers the receiver that onDestroy unregisters; it is registered after loadDialog
        // exists, so a callback can dismiss it safely.
        registerMyReceiver()
    }

    /**
     * Assigned only in registerMyReceiver; onDestroy reads it, so it depends on init() having run.
     */
    lateinit var mReceiver: Border

    /*************************注册接收器*******************************/
    private fun registerMyReceiver() {
        // A new receiver per activity instance, registered on this activity's context.
        mReceiver = Border()
        val filter = IntentFilter()
        // Only broadcasts whose action string is exactly "1000" pass this filter.
        filter.addAction("1000")
        registerReceiver(mReceiver, filter)
        // Wires the receiver to this activity, so Border's callBack reaches the callBack override
        // at the end of the class.
        mReceiver.setInterFace(this)
    }

    /**
     * A receiver that does no work itself; it forwards matching broadcasts to whatever
     * ReceiveInterFace was set through setInterFace.
     */
    class Border : BroadcastReceiver() {
        lateinit var mInterface: ReceiveInterFace

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                // The safe call yields null for a broadcast with no action, and !! then throws; a
                // matching action calls mInterface, which must have been set first.
                if (action?.equals("1000")!!) {
                    mInterface.callBack()
                }
            }
        }

        /**
         * Must be called before a matching broadcast arrives, since mInterface is lateinit.
         */
        fun setInterFace(mInterface: ReceiveInterFace) {
            this.mInterface = mInterface
        }
    }

    /**
     * Called only from onStart; loadDialog must already exist from init().
     */
    private fun showLoadingDialog() {
        loadDialog.show()
    }

    /**
     * Called from several callbacks that can run in any order, so dismissing an already hidden
     * popup has to be harmless here.
     */
    private fun dismissLoadingDialog() {
        loadDialog.dismiss()
    }

    /**
     * Reached through Border when a "1000" broadcast arrives, giving other code a way to close the
     * popup.
     */
    override fun callBack() {
        dismissLoadingDialog()
    }
}
