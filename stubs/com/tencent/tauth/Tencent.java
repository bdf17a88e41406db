/*
 * Stand-in for the Tencent (QQ) SDK: only the permission-granted flag that the app sets.
 */
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
