/*
 * Base of the news-style detail screens. It reads sign and id from the intent's "extra" bundle,
 * loads the detail from the module's "detail" address (the stored copy when the request fails),
 * fills the HTML template into the web view and keeps favourite and praise in the local store,
 * reporting both through onFavorAction and onSupport.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle6;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

public abstract class NewsDetailSimpleBaseActivity extends BaseActivity {
    protected String sign;
    protected String id_2;
    protected String topicId;
    protected String specialOperation;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected NewsDetailBean bean;
    /** Text size of the template: 1 small, 2 normal, 3 large. */
    protected int readNewsStyle;
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailBottomNewStyle6 detailBottomView;
    protected AbsoluteLayout audioContainer;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            sign = extra.getString("sign");
            id_2 = extra.getString("id");
            topicId = extra.getString("topicId");
            specialOperation = extra.getString("specialOperation");
        }
        fdb = Util.getFinalDb();
        initModuleData();
        setContentView(getResId());
        initView();
        loadDetail();
    }

    protected void initModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    protected void initBaseViews() {
        mRequestLayout = findViewById(R.id.request_layout);
        mLoadingFailureLayout = findViewById(R.id.loading_failure_layout);
    }

    /** Wires the bottom bar's favourite and praise taps. */
    protected void setView() {
        if (detailBottomView != null) {
            detailBottomView.getFavor().setOnClickListener(v -> favor());
            detailBottomView.getSupportIv().setOnClickListener(v -> praise());
        }
    }

    /** Credit goes by the plain reading action unless the screen was opened for a special operation. */
    protected boolean isCommonOperate() {
        return TextUtils.isEmpty(specialOperation);
    }

    private void loadDetail() {
        final String url = ConfigureUtils.getUrl(api_data, "detail") + Uri.encode(id_2);
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            if (show(response, true)) {
                Util.save(fdb, DBDetailBean.class, response, url);
            }
        }, error -> {
            DBDetailBean cache = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            show(cache != null ? cache.getData() : null, false);
        });
    }

    private boolean show(String data, boolean fresh) {
        Util.setVisibility(mRequestLayout, View.GONE);
        try {
            if (data != null) {
                onDetailLoaded(data, fresh);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        return false;
    }

    /** fresh: the data came from the server now, not from the stored copy. */
    protected void onDetailLoaded(String data, boolean fresh) throws JSONException {
        bean = toBean(new JSONObject(data));
        showDetail();
    }

    protected static NewsDetailBean toBean(JSONObject json) {
        NewsDetailBean detail = new NewsDetailBean();
        detail.setId(json.optString("id"));
        detail.setModule_id(json.optString("module_id"));
        detail.setTitle(json.optString("title"));
        detail.setContent(json.optString("content"));
        detail.setSupport_num(json.optString("support_num"));
        return detail;
    }

    protected void showDetail() {
        loadWebData(bean.getModule_id());
        onFavorAction(isFavor());
        onSupport(false, true, bean.getSupport_num());
    }

    /** Shows the detail's title and content in the template. */
    public void loadWebData(String columnId) {
        try (InputStream in = getAssets().open(getTemplate())) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                    .replace("{{style}}", String.valueOf(readNewsStyle))
                    .replace("{{title}}", TextUtils.htmlEncode(bean.getTitle()))
                    .replace("{{content}}", bean.getContent());
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isFavor() {
        return !fdb.findAllByWhere(NewsDetailBean.class, "id = ? and module_id = ?", bean.getId(), bean.getModule_id()).isEmpty();
    }

    private void favor() {
        if (bean == null) {
            return;
        }
        boolean favor = isFavor();
        if (favor) {
            fdb.deleteByWhere(NewsDetailBean.class, "id = ? and module_id = ?", bean.getId(), bean.getModule_id());
        } else {
            fdb.save(bean);
        }
        onFavorAction(!favor);
    }

    /** A detail is praised once; the count goes up by one. */
    private void praise() {
        if (bean == null || CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id())) {
            return;
        }
        CommomLocalPraiseUtil.addPraise(fdb, bean.getId(), bean.getModule_id());
        bean.setSupport_num(String.valueOf(ConvertUtils.toInt(bean.getSupport_num()) + 1));
        onSupport(true, true, bean.getSupport_num());
    }

    protected void onFavorAction(boolean isCollect) {
    }

    /** isCheck: just praised; isShow: the icon follows the stored praise; num: the praise count. */
    protected void onSupport(Boolean isCheck, Boolean isShow, String num) {
    }

    /** Hands the title on to a share app, with extra for the share screen. */
    protected void share(String title, Bundle extra) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, title).putExtras(extra);
        startActivity(Intent.createChooser(send, getString(R.string.detail6_share)));
    }
}
