/*
 * Both public checks delegate to check. check records an error string and returns true only when
 * none was recorded; needData adds the empty array and empty object cases.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateHelper {
    /** A JSON answer that is not an error object ({"ErrorCode":..., "ErrorText":...}). */
    public static boolean isHogeValidData(Context context, String data, boolean showError) {
        return check(context, data, showError, false);
    }

    /** As isHogeValidData, and the answer holds data (not an empty list or object). */
    public static boolean isValidData(Context context, String data, boolean showError) {
        return check(context, data, showError, true);
    }

    private static boolean check(Context context, String data, boolean showError, boolean needData) {
        String error = null;
        try {
            // A null data throws here and is therefore treated as invalid.
            String text = data.trim();
            if (text.startsWith("[")) {
                // An empty string as the error means invalid with nothing to show.
                if (needData && new JSONArray(text).length() == 0) error = "";
            } else {
                JSONObject obj = new JSONObject(text);
                // For example, {"ErrorCode":1,"ErrorText":"bad"} is invalid and shows "bad" when
                // showError is set.
                if (obj.has("ErrorCode") || obj.has("ErrorText")) error = obj.optString("ErrorText");
                else if (needData && obj.length() == 0) error = "";
            }
        } catch (Exception e) {
            error = "";
        }
        // Only non-empty error texts are shown, so malformed or empty answers fail without a
        // toast.
        if (error != null && showError && !Util.isEmpty(error)) {
            CustomToast.showToast(context, error, 0);
        }
        return error == null;
    }
}
