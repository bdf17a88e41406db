/*
 * Turns a JSON array of spot objects into SpotBeans, copying six string fields from each element.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class SpotJsonUtil {
    /** The spots of a list answer; empty for an invalid one. */
    public static ArrayList<SpotBean> getSpotList(String json) {
        // Beans parsed before a failure stay in the list. A non-array text yields an empty list,
        // and an element that is not an object stops parsing at that element.
        ArrayList<SpotBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SpotBean bean = new SpotBean();
                // optString returns an empty string for a missing key, so absent fields become ""
                // rather than null.
                bean.setId(obj.optString("id"));
                bean.setTitle(obj.optString("title"));
                bean.setModule_id(obj.optString("module_id"));
                bean.setOutlink(obj.optString("outlink"));
                bean.setIndexPic(obj.optString("indexpic"));
                bean.setStart_time(obj.optString("start_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            // invalid answer: no spots
        }
        return list;
    }
}
