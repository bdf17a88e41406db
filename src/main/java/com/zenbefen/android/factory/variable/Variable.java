package com.zenbefen.android.factory.variable;

public class Variable {
    /** Screen size in pixels and density, set by BaseApplication. */
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static float DESITY = 2f;
    /** Rows asked for per feed page. */
    public static int DEFAULT_COUNT = 10;
    /** Ad slot of the spot feed and the row it takes in the feed. */
    public static String ADCDSP_SPOT_FEED_POSTID = "spot_feed";
    public static int ADCDSP_SPOT_FEED_POSITION = 3;
}
