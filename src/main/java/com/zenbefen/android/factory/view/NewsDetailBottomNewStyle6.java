/*
 * Builds the style-6 detail bottom bar in code: a horizontal row, aligned to the end and centred
 * vertically, holding the favourite icon, the praise icon and the count text in that order. The
 * two icons start with the newsdetail6_uncollect and newsdetail6_unsupport drawables. Callers use
 * the three getters to change icons, set the count and attach clicks, because the bar keeps no
 * favourite or praise state of its own.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetailstyle6.R;
import com.zenbefen.android.factory.util.Util;

/** Bottom bar of the style-6 details: favourite icon, then praise icon and count. */
public class NewsDetailBottomNewStyle6 extends LinearLayout {
    private final ImageView favor;
    private final ImageView supportIv;
    private final TextView supportTv;

    public NewsDetailBottomNewStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        favor = new ImageView(context);
        favor.setImageResource(R.drawable.newsdetail6_uncollect);
        supportIv = new ImageView(context);
        supportIv.setImageResource(R.drawable.newsdetail6_unsupport);
        supportTv = new TextView(context);
        // Util.toDip(40) gives the pixel side of both square icons. The text view gets the
        // layout's default wrap-content size.
        int size = Util.toDip(40);
        addView(favor, size, size);
        addView(supportIv, size, size);
        addView(supportTv);
    }

    public ImageView getFavor() {
        return favor;
    }

    public ImageView getSupportIv() {
        return supportIv;
    }

    public TextView getSupportTv() {
        return supportTv;
    }
}
