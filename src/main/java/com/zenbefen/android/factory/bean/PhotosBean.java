package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/** A photo set (title and its photos) or one photo of it (url and brief). */
public class PhotosBean {
    private String title;
    private String url;
    private String brief;
    private List<PhotosBean> photos = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }
}
