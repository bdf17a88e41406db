/*
 * Base of the photo set screens: loads the set like the news base, lists its photos with their
 * briefs, and shares the set with the subclass's share bundle.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PhotosDetailSimpleBaseActivity extends NewsDetailSimpleBaseActivity {
    private PhotosBean photos;

    /** Extras handed to the share screen. */
    protected abstract Bundle getShareBundle();

    /** Photos use no HTML template. */
    @Override
    protected String getTemplate() {
        return null;
    }

    @Override
    protected void initView() {
        initBaseViews();
        findViewById(R.id.photo_back).setOnClickListener(v -> goBack());
        findViewById(R.id.photo_share).setOnClickListener(v -> {
            if (photos != null) {
                share(photos.getTitle(), getShareBundle());
            }
        });
    }

    @Override
    protected void onDetailLoaded(String data, boolean fresh) throws JSONException {
        JSONObject json = new JSONObject(data);
        PhotosBean set = new PhotosBean();
        set.setTitle(json.optString("title"));
        JSONArray list = json.getJSONArray("photos");
        for (int i = 0; i < list.length(); i++) {
            PhotosBean photo = new PhotosBean();
            photo.setUrl(list.getJSONObject(i).optString("url"));
            photo.setBrief(list.getJSONObject(i).optString("brief"));
            set.getPhotos().add(photo);
        }
        showSuccessPage(set, fresh);
    }

    /** isSave: the set came from the server now and was stored. */
    public void showSuccessPage(PhotosBean data, boolean isSave) {
        photos = data;
        ((TextView) findViewById(R.id.photo_title)).setText(data.getTitle());
        LinearLayout list = findViewById(R.id.photo_list);
        list.removeAllViews();
        int height = Variable.WIDTH * 2 / 3;
        for (int i = 0; i < data.getPhotos().size(); i++) {
            PhotosBean photo = data.getPhotos().get(i);
            ImageView image = new ImageView(this);
            list.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, height);
            SpotUtil.loadImage(mContext, photo.getUrl(), image, Variable.WIDTH, height, 0);
            TextView brief = new TextView(this);
            brief.setTextColor(Color.WHITE);
            brief.setText((i + 1) + "/" + data.getPhotos().size() + " " + photo.getBrief());
            list.addView(brief);
        }
    }
}
