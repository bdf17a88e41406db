package com.zenbefen.android.factory.bean;

/** A tab: its title and the tag id its page is filtered by. */
public class TabData {
    private String title;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
