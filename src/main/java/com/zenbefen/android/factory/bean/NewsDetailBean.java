/*
 * Plain data holder for one detail item. id and module_id identify it, title and content carry its
 * text, and support_num holds its count as text.
 */
package com.zenbefen.android.factory.bean;

/** A news or video detail; also the row kept in the store while it is a favourite. */
public class NewsDetailBean {
    /**
     * Only id together with module_id names one item across modules.
     */
    private String id;
    private String module_id;
    private String title;
    private String content;
    /**
     * Stored as a String, so callers must convert it before doing arithmetic with it.
     */
    private String support_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSupport_num() {
        return support_num;
    }

    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }
}
