/*
 * Builds the spot detail view from the spot2_detail layout and fills it from the module's detail
 * address, with the id argument appended. Loading starts in getContentView once the views exist.
 * setArguments reloads only after that point, because before then the text and image views are
 * still unset. A failed request puts the load-failure text into the title.
 */
package com.zenbefen.android.factory.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the spot its arguments name (sign, id), fetched from the module's "detail" address. New
 * arguments on the shown fragment load their spot; a left-to-right swipe leaves.
 */
public class ModSpotStyle2DetailFragment extends BaseSimpleFragment {
    private ImageView image;
    private TextView title;
    private TextView time;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.spot2_detail, null);
        image = mContentView.findViewById(R.id.spot_detail_img);
        title = mContentView.findViewById(R.id.spot_detail_title);
        time = mContentView.findViewById(R.id.spot_detail_time);
        // Runs only after the three views are found, because the response callback writes into
        // them.
        loadSpot();
        return mContentView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // mContentView stays null until getContentView has run. Loading earlier would leave no
        // views to fill, and getContentView loads the spot anyway.
        if (mContentView != null) {
            loadSpot();
        }
    }

    private void loadSpot() {
        // The id is URI-encoded and appended directly to the configured detail path. When no
        // detail path is configured, getUrl returns an empty string, so only the id remains.
        String url = ConfigureUtils.getUrl(api_data, "detail") + Uri.encode(getArguments().getString("id"));
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            try {
                JSONObject spot = new JSONObject(response);
                title.setText(spot.optString("title"));
                // start_time is read as seconds and multiplied by 1000L, so the multiplication
                // happens in long arithmetic; for example 1700000000 becomes 1700000000000 ms. A
                // result of 0 or less leaves the time text blank.
                long start = ConvertUtils.toInt(spot.optString("start_time")) * 1000L;
                time.setText(start > 0 ? DataConvertUtil.timestampToString(start, "yyyy-MM-dd HH:mm") : "");
                // Scales the image to the screen width (Variable.WIDTH) and 200 dp of height;
                // passing 0 selects the default placeholder.
                SpotUtil.loadImage(mContext, spot.optString("indexpic"), image, Variable.WIDTH, Util.toDip(200), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> title.setText(R.string.detail6_load_failure));
    }

    @Override
    public void left2Right() {
        goBack();
    }
}
