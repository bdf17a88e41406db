/*
 * Stand-in for Umeng share's UMShareAPI (the sign-in/share service is not rebuilt). isInstall asks
 * the PackageManager for the platform's app; a share or sign-in starts that app for a result, and
 * onActivityResult answers the waiting listener: RESULT_OK is a result (for sign-in, the returned
 * extras as the data map), RESULT_CANCELED a cancel, any other code an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int REQUEST_CODE = 10103;
    private static UMShareAPI instance;

    private SHARE_MEDIA platform;
    private UMShareListener shareListener;
    private UMAuthListener authListener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Intent intent = new Intent("com.umeng.socialize.action.AUTH").setPackage(platform.getAppPackage());
        startForResult(activity, intent, platform, null, listener);
    }

    void startForResult(Activity activity, Intent intent, SHARE_MEDIA platform, UMShareListener share, UMAuthListener auth) {
        this.platform = platform;
        this.shareListener = share;
        this.authListener = auth;
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            onActivityResult(REQUEST_CODE, Activity.RESULT_FIRST_USER, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || (shareListener == null && authListener == null)) {
            return;
        }
        UMShareListener share = shareListener;
        UMAuthListener auth = authListener;
        shareListener = null;
        authListener = null;
        Throwable error = new IllegalStateException("platform answered " + resultCode);
        if (share != null) {
            if (resultCode == Activity.RESULT_OK) {
                share.onResult(platform);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                share.onCancel(platform);
            } else {
                share.onError(platform, error);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Map<String, String> map = new HashMap<>();
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    map.put(key, String.valueOf(extras.get(key)));
                }
            }
            auth.onComplete(platform, 0, map);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            auth.onCancel(platform, 0);
        } else {
            auth.onError(platform, 0, error);
        }
    }
}
