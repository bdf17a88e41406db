/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served AAR's obfuscated classes
 * fail the JVM's bytecode verifier once Robolectric instruments them ("Expecting a stackmap
 * frame"), and its init would reach for Umeng's servers, so only the call the app makes is kept:
 * it records the app key and channel.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + appKey + " channel " + channel + " device " + deviceType);
    }
}
