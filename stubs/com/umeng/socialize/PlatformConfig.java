/*
 * Stand-in for Umeng share's PlatformConfig: keeps each platform's keys and file provider
 * authority as given.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", appId + "," + appSecret);
    }

    public static void setWXFileProvider(String authority) {
        configs.put("weixin.fileprovider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", appId + "," + appKey);
    }

    public static void setQQFileProvider(String authority) {
        configs.put("qq.fileprovider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("sina", appKey + "," + appSecret + "," + redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        configs.put("sina.fileprovider", authority);
    }
}
