package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/** A paged list as its loader sees it. */
public interface DataListView {
    DataListAdapter getAdapter();

    void setRefreshTime(long time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);

    /** Shows the rows; done ends the refresh or load in progress. */
    void showData(boolean done);

    void showFailure();
}
