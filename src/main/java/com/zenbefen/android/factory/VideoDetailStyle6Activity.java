/*
 * Video detail screen, style 6, built on the shared video and audio detail base, which drives
 * loading and calls back into the hooks here. It binds the style's views, switches the favorite
 * and like icons in the bottom bar, and shows like counts of 10000 or more in a short "w" form. A
 * credit timer starts once, on the first successful page load, and stops in onPause only when the
 * activity is finishing.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

/**
 * 视频详情页面样式6
 */
public class VideoDetailStyle6Activity extends VideoAudioDetailBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style6;
    }

    /**
     * Calls the base setup first, then binds this layout's views into the inherited fields before
     * setView uses them.
     */
    @Override
    protected void initView() {
        super.initView();
        initBaseViews();
        video_back = findViewById(R.id.video_back);
        video_more = findViewById(R.id.video_more);
        video_play_img = findViewById(R.id.video_play_img);
        video_img = findViewById(R.id.video_img);
        mWebView = findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout6);

        setView();
    }

    /**
     * Switches the bottom bar's favorite icon between the collected and uncollected drawables, and
     * does nothing if the bar or the icon is absent.
     */
    @Override
    protected void onFavorAction(boolean isFavor) {
        if (detailBottomView != null && detailBottomView.getFavor() != null) {
            if (isFavor) {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_uncollect);
            }
        }
    }

    /**
     * 积分
     */
    private CreditTimerManager creditTimerManager;

    @Override
    public void showSuccessPage(JSONObject json, NewsDetailBean detailBean, boolean isUpdate) {
        super.showSuccessPage(json, detailBean, isUpdate);

        // The null check means the timer starts only once, even when the page is shown again with
        // updated data.
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            // Common pages time the "watch_vod" action for id_2; other pages pass the topic, the
            // id and the special operation.
            if (isCommonOperate()) {
                creditTimerManager.startTimerCredit(mContext, id_2, "watch_vod");
            } else {
                creditTimerManager.startTimerCredit(mContext, topicId, id_2, specialOperation);
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The timer is ended only when the activity is really closing, so a plain pause keeps
        // counting.
        if (isFinishing()) {
            if (creditTimerManager != null) {
                creditTimerManager.endTimerCredit();
                creditTimerManager = null;
            }
        }
    }

    @Override
    protected void onSupport(Boolean isSupportCompetence, Boolean hasSupport, String supportNum) {
        if (detailBottomView == null || detailBottomView.getSupportIv() == null || detailBottomView.getSupportTv() == null) {
            return;
        }

        // When liking is available, the local praise record decides between the filled and the
        // empty icon; otherwise, when only the competence flag is set, the filled icon is shown.
        if (hasSupport) {
            boolean has = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            ImageView support = detailBottomView.getSupportIv();
            TextView supportTv = detailBottomView.getSupportTv();
            support.setVisibility(View.VISIBLE);
            // The count is hidden when it is empty or "0".
            supportTv.setVisibility(TextUtils.isEmpty(supportNum) || "0".equals(supportNum) ? View.GONE : View.VISIBLE);
            if (has) {
                ThemeUtil.setImageResource(support, R.drawable.newsdetail6_support);
                setTextNum(supportTv, supportNum);
            } else {
                ThemeUtil.setImageResource(support, R.drawable.newsdetail6_unsupport);
                setTextNum(supportTv, supportNum);
            }
        } else if (isSupportCompetence) {
            ImageView support = detailBottomView.getSupportIv();
            TextView supportTv = detailBottomView.getSupportTv();
            support.setVisibility(View.VISIBLE);
            supportTv.setVisibility(TextUtils.isEmpty(supportNum) || "0".equals(supportNum) ? View.GONE : View.VISIBLE);
            ThemeUtil.setImageResource(support, R.drawable.newsdetail6_support);
            setTextNum(supportTv, supportNum);
        }
    }

    /**
     * Formats like counts: 12345 becomes 12345 / 10000.0 = 1.2345, shown as "1.2w", while 9999 is
     * shown unchanged; if the conversion throws, the text is left as it was.
     */
    private void setTextNum(TextView textView, String num) {
        try {
            int count = ConvertUtils.toInt(num);
            if (count >= 10000) {
                textView.setText(String.format("%.1f", count / 10000.0) + "w");
            } else {
                textView.setText(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTemplate() {
        return "newstemplate/newspage_new.html";
    }
}
