/*
 * Photo detail screen that runs a credit timer once the page data has loaded, and stops it when
 * the screen pauses. initModuleData reads the configured watch time, showSuccessPage starts a
 * timer only if none is running, and onPause ends and drops it so a later successful load can
 * start a new one.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.util.ConvertUtils;

public class PhotosDetailStyle6Activity extends PhotosDetailSimpleBaseActivity {
    private int watchNewsTime;
    private CreditTimerManager creditTimerManager;

    @Override
    protected int getResId() {
        return R.layout.photo_detail_style6;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        // Share options always ask for the collection entry to be shown.
        bundle.putBoolean("showCollection", true);
        return bundle;
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.watchNewsTime, ""));
    }

    @Override
    public void showSuccessPage(PhotosBean data, boolean isSave) {
        super.showSuccessPage(data, isSave);
        // The null check keeps repeated successful loads from starting a second timer while one is
        // running.
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            // Common operations are credited by item id under the fixed watch_news key; otherwise
            // topic, item id and special operation go to the timer. The configured time is
            // multiplied by 1000, so 30 is passed as 30000.
            if (isCommonOperate()) {
                creditTimerManager.startTimerCredit(mContext, id_2, "watch_news", watchNewsTime * 1000);
            } else {
                creditTimerManager.startTimerCredit(mContext, topicId, id_2, specialOperation, watchNewsTime * 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (creditTimerManager != null) {
            creditTimerManager.endTimerCredit();
            creditTimerManager = null;
        }
    }
}
