/*
 * Stand-in for the content API's detail and credit endpoints, part of the stub ContentServer:
 * spot details come from the spot lists of stubs/data/content.json, news/photo/video details and
 * the credit of each action from stubs/data/details.json. An unknown id answers 404. An action's
 * credit is given once per id (and topic); later asks get 0.
 */
package com.zenbefen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DetailRoutes {
    /** spots: the spot list of content.json, which ContentServer has read. */
    public static void register(ContentServer server, JSONArray spots) {
        try {
            JSONObject data = ContentServer.readData("stubs/data/details.json");
            server.route("/detail/spot", p -> byId(spots, p.get("id")));
            for (String type : new String[]{"news", "photo", "video"}) {
                JSONArray items = data.optJSONArray(type);
                server.route("/detail/" + type, p -> byId(items, p.get("id")));
            }
            JSONObject credits = data.optJSONObject("credit");
            Set<String> given = Collections.synchronizedSet(new HashSet<>());
            server.route("/credit", p -> {
                JSONObject credit = credits.optJSONObject(String.valueOf(p.get("action")));
                if (credit == null || !given.add(p.get("action") + "/" + p.get("id") + "/" + p.get("topic_id"))) {
                    return "{\"credit\":0}";
                }
                return credit.toString();
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String byId(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                return items.optJSONObject(i).toString();
            }
        }
        return null;
    }
}
