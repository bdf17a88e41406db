/*
 * Builds and reads the target string used to open screens. join writes sign#ClassName?key=value
 * with each key and value URI-encoded, and goTo splits that string back into the sign, the class
 * and an extras bundle. goTo then either opens the web screen for an outlink or starts a class
 * under the factory package. When no class is named, it falls back to the module's configured
 * activity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/** Opens a module's screen or an outlink. A target is written "sign#ClassName?key=value&...". */
public class Go2Util {
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    public static String join(String moduleSign, String className, Map<String, String> extras) {
        StringBuilder sb = new StringBuilder();
        // A null sign or class becomes an empty string, so join(null, null, null) gives "#".
        sb.append(moduleSign == null ? "" : moduleSign).append('#').append(className == null ? "" : className);
        if (extras != null) {
            // The first pair follows '?' and later pairs follow '&'. For example, {id=5, title=a
            // b} gives "?id=5&title=a%20b", in the map's iteration order.
            char sep = '?';
            for (Map.Entry<String, String> e : extras.entrySet()) {
                sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
                sep = '&';
            }
        }
        return sb.toString();
    }

    /**
     * An outlink opens WebActivity; otherwise the named class, or else the module's configured
     * activity, is started with the sign and the joined extras in the bundle "extra". A screen not
     * declared in the manifest is left alone.
     */
    public static void goTo(Context context, String joined, String outlink, String title, Bundle extra) {
        if (context == null || joined == null) {
            return;
        }
        int hash = joined.indexOf('#');
        // Without a '#', the whole string is the sign, and no class or extras follow.
        String sign = hash < 0 ? joined : joined.substring(0, hash);
        String rest = hash < 0 ? "" : joined.substring(hash + 1);
        int q = rest.indexOf('?');
        String className = q < 0 ? rest : rest.substring(0, q);
        // Copies the caller's bundle so that adding the sign and extras does not change the
        // caller's copy.
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        bundle.putString("sign", sign);
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs that have no '=' or an empty key.
                if (eq > 0) {
                    bundle.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        Intent intent = new Intent();
        if (!Util.isEmpty(outlink)) {
            intent.setClassName(context, "com.zenbefen.android.app.wucheng.WebActivity");
            intent.putExtra("href", outlink);
            intent.putExtra("title", Util.isEmpty(title) ? bundle.getString("title", "") : title);
        } else {
            if (Util.isEmpty(className)) {
                // For example, "news#" names no class, so the news module's "activity" value is
                // used.
                className = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "activity", "");
            }
            if (Util.isEmpty(className)) {
                return;
            }
            intent.setClassName(context, PACKAGE + className);
            intent.putExtra("extra", bundle);
        }
        // resolveActivity returns null when no activity matches the intent, so an undeclared class
        // ends here instead of failing in startActivity.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return;
        }
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
