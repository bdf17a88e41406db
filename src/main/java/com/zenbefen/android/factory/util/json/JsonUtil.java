package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtil {
    /** The tags of a tag list answer; empty for an invalid one. */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TagBean bean = new TagBean();
                bean.setId(obj.optString("id"));
                bean.setName(obj.optString("name"));
                list.add(bean);
            }
        } catch (Exception e) {
            // invalid answer: no tags
        }
        return list;
    }
}
