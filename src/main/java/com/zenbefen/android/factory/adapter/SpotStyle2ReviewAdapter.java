package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.Util;

/** Rows of past spots (the feed), with the ad row at the ad's position once the feed reaches it. */
public class SpotStyle2ReviewAdapter extends SpotStyle2Adapter {
    private SpotBean adcdspBean;

    public SpotStyle2ReviewAdapter(Context context, String sign) {
        super(context, sign);
        tagRes = R.string.spot2_review;
    }

    public void setAdcdspBean(SpotBean adcdspBean) {
        this.adcdspBean = adcdspBean;
        notifyDataSetChanged();
    }

    private boolean hasAd() {
        return adcdspBean != null && items.size() >= adcdspBean.getAdcdsp_pos();
    }

    @Override
    public int getCount() {
        return items.size() + (hasAd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (!hasAd() || position < adcdspBean.getAdcdsp_pos()) {
            return items.get(position);
        }
        return position == adcdspBean.getAdcdsp_pos() ? adcdspBean : items.get(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position) != adcdspBean) {
            return super.getView(position, convertView, parent);
        }
        TextView ad = new TextView(mContext);
        ad.setTag(adcdspBean);
        ad.setText(R.string.spot2_ad);
        ad.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
        return ad;
    }
}
