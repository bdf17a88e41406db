/*
 * Stand-in for the Getui analytics SDK's GsConfig: the debug switch.
 */
package com.getui.gs.ias.core;

public class GsConfig {
    private static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
