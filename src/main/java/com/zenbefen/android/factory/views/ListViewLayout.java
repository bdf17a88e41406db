/*
 * Wraps a list in a swipe-refresh container and stacks an empty view and a failure view over it in
 * one frame, showing one of them as each load ends. Loading is driven from outside: onRefresh, a
 * footer tap and reaching the end of the list all call the load listener's onLoadMore with this
 * layout and a first-page flag. The listener reports back through showData, showEmpty,
 * showFailure, setRefreshTime and setPullLoadEnable. The inner list's loading flag is shared with
 * the outer class: it is set before each request and cleared by stopLoading, and while it is set
 * no next-page request starts.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * A pull-to-refresh list with a "load more" footer, and the empty and failure views that replace
 * it. Pulling down or onRefresh asks the load listener for the first page; the footer, shown while
 * paging is on, asks for the next one.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private final SwipeRefreshLayout refreshLayout;
    private final PullListView listView;
    private final TextView emptyView;
    private final TextView failureView;
    private final TextView timeView;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * topMargin and bottomMargin become list padding without clipping, so rows scroll through that
     * space. The two-argument constructor passes 0 for both.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        listView = new PullListView(context);
        listView.init(topMargin, bottomMargin);
        timeView = new TextView(context);
        timeView.setVisibility(GONE);
        // This header is added first, so it stays above any header added later by setHeaderView.
        // It stays hidden until setRefreshTime. Passing false makes it unselectable as a row.
        listView.addHeaderView(timeView, null, false);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The qualified call reaches the outer method. Inside the anonymous listener, a
                // plain onRefresh() would resolve to the listener's own method and call itself.
                ListViewLayout.this.onRefresh();
            }
        });
        addView(refreshLayout);
        // Both state views are added after the refresh layout, so they fill the frame and are
        // drawn over the list when visible. Each starts hidden.
        emptyView = addStateView(R.string.spot2_empty);
        failureView = addStateView(R.string.spot2_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the failure view and asks for the first page again. The list stays
                // hidden until showData makes it visible.
                failureView.setVisibility(GONE);
                onRefresh();
            }
        });
    }

    private TextView addStateView(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return view;
    }

    /** Asks the load listener for the first page. */
    public void onRefresh() {
        // Without a listener, nothing happens and the spinner is not started.
        if (loadListener != null) {
            // Setting the shared flag stops the footer and scroll from starting a next-page
            // request while this one runs. Passing true to onLoadMore marks the first page.
            listView.loading = true;
            refreshLayout.setRefreshing(true);
            loadListener.onLoadMore(this, true);
        }
    }

    public PullListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setHeaderView(View header) {
        listView.addHeaderView(header, null, false);
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setRefreshTime(long time) {
        // The pattern MM-dd HH:mm gives month, day and 24-hour time in the device's time zone,
        // with no year. The result fills spot2_refresh_time, and the header hidden at construction
        // is shown.
        timeView.setText(getContext().getString(R.string.spot2_refresh_time, DataConvertUtil.timestampToString(time, "MM-dd HH:mm")));
        timeView.setVisibility(VISIBLE);
    }

    @Override
    public void updateRefreshTime() {
        setRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showData(boolean done) {
        refreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        // With done false, the spinner and the loading flag stay set, so no next-page request can
        // start until a later call ends loading.
        if (done) {
            stopLoading();
        }
    }

    /**
     * Ends loading and leaves only the empty view visible, whatever rows the adapter holds.
     */
    public void showEmpty() {
        stopLoading();
        refreshLayout.setVisibility(GONE);
        failureView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    /** Ends loading; with no rows on screen the failure view (tap to retry) replaces the list. */
    @Override
    public void showFailure() {
        stopLoading();
        // If rows are already shown, the list stays and only loading ends, so a failed next page
        // keeps the earlier pages. With no adapter or an empty one, the failure view takes the
        // whole frame.
        if (adapter == null || adapter.isEmpty()) {
            refreshLayout.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            failureView.setVisibility(VISIBLE);
        }
    }

    /**
     * All three outcome methods call this. Clearing the flag is what lets loadMore and the next
     * request go through.
     */
    private void stopLoading() {
        refreshLayout.setRefreshing(false);
        listView.loading = false;
    }

    /** The list inside: padding, the load-more footer and the requests to the load listener. */
    public class PullListView extends ListView implements AbsListView.OnScrollListener {
        private final TextView footer;
        private boolean pullLoadEnable;
        /**
         * Package-visible so the outer class can set it before a first-page request and clear it
         * in stopLoading.
         */
        boolean loading;

        PullListView(Context context) {
            super(context);
            footer = new TextView(context);
            footer.setText(R.string.spot2_load_more);
            footer.setGravity(android.view.Gravity.CENTER);
            footer.setMinHeight(com.zenbefen.android.factory.util.Util.toDip(44));
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            // The footer is added unselectable and then hidden, and setPullLoadEnable shows it. A
            // tap on it goes through the same checks in loadMore as a scroll stop.
            addFooterView(footer, null, false);
            footer.setVisibility(GONE);
            setOnScrollListener(this);
        }

        /** Space kept free above and below the rows. */
        public void init(int top, int bottom) {
            setPadding(0, top, 0, bottom);
            setClipToPadding(false);
        }

        public void setPullLoadEnable(boolean enable) {
            pullLoadEnable = enable;
            footer.setVisibility(enable ? VISIBLE : GONE);
        }

        private void loadMore() {
            // Paging must be on, no request may be pending and a listener must be set; otherwise
            // the call is dropped. Repeated taps or scroll stops during one load therefore send a
            // single request.
            if (pullLoadEnable && !loading && loadListener != null) {
                loading = true;
                loadListener.onLoadMore(ListViewLayout.this, false);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // The check runs only when scrolling stops, not on every onScroll frame. getCount
            // includes the headers and the footer, so the last position is the footer's, and the
            // test passes once the end of the list is in view.
            if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                loadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
        }
    }
}
