/*
 * Base of the video and audio detail screens: the news base plus a video header whose cover,
 * play, back and more views the subclass binds. Play opens the video in a player app, more shares
 * the detail.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoAudioDetailBaseActivity extends NewsDetailSimpleBaseActivity {
    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    private String videoUrl;

    @Override
    protected void initView() {
    }

    @Override
    protected void setView() {
        super.setView();
        Util.setVisibility(findViewById(R.id.video_layout), View.VISIBLE);
        video_back.setOnClickListener(v -> goBack());
        video_more.setOnClickListener(v -> {
            if (bean != null) {
                share(bean.getTitle(), new Bundle());
            }
        });
        video_play_img.setOnClickListener(v -> {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*");
            if (play.resolveActivity(getPackageManager()) != null) {
                startActivity(play);
            }
        });
    }

    @Override
    protected void onDetailLoaded(String data, boolean fresh) throws JSONException {
        JSONObject json = new JSONObject(data);
        showSuccessPage(json, toBean(json), fresh);
    }

    /** isUpdate: the detail came from the server now, not from the stored copy. */
    public void showSuccessPage(JSONObject json, NewsDetailBean detailBean, boolean isUpdate) {
        bean = detailBean;
        videoUrl = json.optString("video");
        SpotUtil.loadImage(mContext, json.optString("indexpic"), video_img, Variable.WIDTH, Util.toDip(200), 0);
        showDetail();
    }
}
