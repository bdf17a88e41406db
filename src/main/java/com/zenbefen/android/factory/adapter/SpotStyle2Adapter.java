package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/** Rows of spots that are live now; a tap opens the spot. */
public class SpotStyle2Adapter extends DataListAdapter {
    protected final Context mContext;
    protected final String sign;
    /** The label of the rows. */
    protected int tagRes = R.string.spot2_living;

    public SpotStyle2Adapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot2_list_item, parent, false);
        }
        final SpotBean bean = (SpotBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.spot2_item_tag)).setText(tagRes);
        ((TextView) convertView.findViewById(R.id.spot2_item_title)).setText(bean.getTitle());
        String time;
        try {
            time = DataConvertUtil.timestampToString(Long.parseLong(bean.getStart_time()) * 1000, "MM/dd HH:mm");
        } catch (NumberFormatException e) {
            time = "";
        }
        ((TextView) convertView.findViewById(R.id.spot2_item_time)).setText(time);
        int w = Util.toDip(100);
        SpotUtil.loadImage(mContext, bean.getIndexPic(), (ImageView) convertView.findViewById(R.id.spot2_item_img), w, w * 3 / 4, 0);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                SpotUtil.goTo(mContext, bean);
            }
        });
        return convertView;
    }
}
