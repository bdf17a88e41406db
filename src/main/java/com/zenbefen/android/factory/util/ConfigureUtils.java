package com.zenbefen.android.factory.util;

import android.graphics.Color;

import com.zenbefen.android.factory.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's configuration from the asset config.json: top-level "attrs", the "menu" signs and the
 * "modules", each with its sign, attrs, api addresses (paths on the content server) and activity.
 */
public class ConfigureUtils {
    /** Default address of the content server; the system property api.host overrides it. */
    public static final String DEFAULT_HOST = "http://127.0.0.1:8765";
    public static Map<String, String> config_map = toMap(readAsset("config.json"));

    private static String readAsset(String name) {
        try (InputStream in = BaseApplication.getInstance().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The module with this sign as a map (nested objects as JSON text), or null. */
    public static Map<String, String> getModuleData(String sign) {
        try {
            JSONArray modules = new JSONArray(config_map.get("modules"));
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                if (module.optString("sign").equals(sign)) {
                    return toMap(module.toString());
                }
            }
        } catch (Exception e) {
            // no modules configured
        }
        return null;
    }

    /** A JSON object's members as strings; an empty map for empty or invalid text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.getString(key));
            }
        } catch (Exception e) {
            // empty map
        }
        return map;
    }

    /** The api address under key, on the content server named by the api.host setting. */
    public static String getUrl(Map<String, String> api_data, String key) {
        String path = api_data == null ? null : api_data.get(key);
        if (Util.isEmpty(path)) {
            return "";
        }
        return System.getProperty("api.host", DEFAULT_HOST) + path;
    }

    /** The value at a slash path such as "attrs/watchNewsTime", or def when any step is missing. */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        String[] keys = path.split("/");
        String value = map.get(keys[0]);
        try {
            for (int i = 1; i < keys.length && value != null; i++) {
                JSONObject obj = new JSONObject(value);
                value = obj.has(keys[i]) ? obj.getString(keys[i]) : null;
            }
        } catch (Exception e) {
            value = null;
        }
        return Util.isEmpty(value) ? def : value;
    }

    public static int getMultiColor(Map<String, String> map, String path, String def) {
        try {
            return Color.parseColor(getMultiValue(map, path, def));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(def);
        }
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        try {
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A module not in the bottom menu is opened from "more". */
    public static boolean isMoreModule(String sign) {
        try {
            JSONArray menu = new JSONArray(config_map.get("menu"));
            for (int i = 0; i < menu.length(); i++) {
                if (menu.getString(i).equals(sign)) {
                    return false;
                }
            }
        } catch (Exception e) {
            // no menu
        }
        return true;
    }
}
