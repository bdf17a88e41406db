/*
 * Renders news details with the style-6 HTML template and layout. It sets the bottom bar's
 * favorite and praise icons and formats large praise counts. It also runs a reading-credit timer:
 * the timer is created when web data first loads and ended on pause and destroy. Its duration
 * comes from configuration.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;

public class NewsDetailStyle6Activity extends NewsDetailSimpleBaseActivity {
    /**
     * Configured watch time; it is multiplied by 1000 when passed to the timer, so 30 becomes
     * 30000.
     */
    private int watchNewsTime;
    private CreditTimerManager creditTimerManager;
    @Override
    protected String getTemplate() {
        return "newstemplate/newspage_new.html";
    }



    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style6;
    }

    @Override
    protected void initView() {
        initBaseViews();
        mWebView = this.findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout6);
        audioContainer =this.findViewById(R.id.audio_container);
        setView();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // readNewsStyle defaults to "2" when the attribute is absent; both values are converted to
        // int from configuration strings.
        readNewsStyle=ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/readNewsStyle","2"));
        watchNewsTime=ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,NewsDetailModuleData.watchNewsTime,""));
    }

    @Override
    public void loadWebData(String columnId) {
        super.loadWebData(columnId);
        // The timer is created only on the first load; later loadWebData calls leave it as it is.
        if(creditTimerManager==null){
            creditTimerManager=new CreditTimerManager();
            // The common case keys the credit by id_2 with the "watch_news" action. Otherwise the
            // topicId, id_2, specialOperation overload is used.
            if(isCommonOperate()){
                creditTimerManager.startTimerCredit(mContext,id_2,"watch_news",watchNewsTime*1000);
            }else{
                creditTimerManager.startTimerCredit(mContext,topicId,id_2,specialOperation,watchNewsTime*1000);
            }

        }

    }

    @Override
    protected void onFavorAction(boolean isCollect) {
        // Icons are changed only when the bottom bar and its favor view both exist.
        if (detailBottomView!=null&&detailBottomView.getFavor()!=null){
            if (isCollect){
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail6_uncollect);
            }
        }
    }

    @Override
    protected void onSupport(Boolean isCheck, Boolean isShow, String num) {
        if (detailBottomView!=null&&detailBottomView.getSupportIv()!=null&&detailBottomView.getSupportTv()!=null){
            // With isShow, the icon follows the praise state stored locally for this article. With
            // only isCheck, the praised icon is always shown. In both, the count text is hidden
            // when num is empty or "0".
            if(isShow) {
                boolean isPraise = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(),bean.getId(), bean.getModule_id());
                ImageView supportIv=detailBottomView.getSupportIv();
                TextView supportTv=detailBottomView.getSupportTv();
                supportIv.setVisibility(View.VISIBLE);
                supportTv.setVisibility(!TextUtils.isEmpty(num) &&!"0".equals(num)?View.VISIBLE:View.GONE);
                if (isPraise) {
                    ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail6_support);
                    setTextNum(supportTv, num);
                }else {
                    ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail6_unsupport);
                    setTextNum(supportTv, num);
                }
            }else if(isCheck) {//展示点赞
                ImageView supportIv=detailBottomView.getSupportIv();
                TextView supportTv=detailBottomView.getSupportTv();
                supportIv.setVisibility(View.VISIBLE);
                supportTv.setVisibility(!TextUtils.isEmpty(num) &&!"0".equals(num)?View.VISIBLE:View.GONE);
                ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail6_support);
                setTextNum(supportTv, num);
            }
        }

    }
    /**
     * Counts of 10000 or more are divided by 10000 and shown with one decimal and a "w" suffix;
     * for example, 12345 becomes "1.2w". Smaller values show num unchanged. Any exception is
     * printed and the text is left as it was.
     */
    private void setTextNum(TextView v,String num){
        try {
            int count = ConvertUtils.toInt(num);
            if (count >= 10000) {
                v.setText(String.format("%.1f", count / 10000.0) + "w");
            }else {
                v.setText(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ending the timer on pause stops credit time from accruing while the screen is not in
        // front.
        if (creditTimerManager!=null) {
            creditTimerManager.endTimerCredit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (creditTimerManager!=null) {
            creditTimerManager.endTimerCredit();
            // Dropped after ending so the destroyed activity keeps no timer reference.
            creditTimerManager = null;
        }
    }
}
