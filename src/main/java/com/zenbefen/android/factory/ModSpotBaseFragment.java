package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.DataRequestUtil;

/** Base of the spot module fragments: the loading and failure views and the request helper. */
public abstract class ModSpotBaseFragment extends BaseSimpleFragment {
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected DataRequestUtil mDataRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    protected void initBaseViews(View view) {
        mRequestLayout = view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = view.findViewById(R.id.loading_failure_layout);
    }

    /** Shows the loading view over the content; keepContent leaves the content visible under it. */
    protected void showProgressView(boolean keepContent, View content) {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        if (content != null) {
            content.setVisibility(keepContent ? View.VISIBLE : View.GONE);
        }
    }
}
