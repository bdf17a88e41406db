package com.zenbefen.android.factory.interfaces;

public interface DataLoadListener {
    /** A refresh (first page) or a request for the next page. */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
