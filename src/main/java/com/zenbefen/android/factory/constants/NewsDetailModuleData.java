package com.zenbefen.android.factory.constants;

/** Config paths of the detail screens. */
public class NewsDetailModuleData {
    /** Seconds a detail must stay on screen before its reading credit is asked for. */
    public static final String watchNewsTime = "attrs/watchNewsTime";
}
