/*
 * Shared helpers: the FinalDb store with a url-keyed answer cache on it, plus small view, text,
 * unit and network checks. save and find work as a pair. save deletes every row with the same url
 * before inserting, so find, which returns the first match, sees the latest data. getFinalDb opens
 * factory.db on the current application instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

public class Util {
    private static FinalDb finalDb;
    private static Context dbContext;

    /** The one store of the running application. */
    public static synchronized FinalDb getFinalDb() {
        Context app = BaseApplication.getInstance();
        // Reopens the store when the application instance has changed, so a store created on an
        // older context is not reused.
        if (finalDb == null || dbContext != app) {
            finalDb = FinalDb.create(app, "factory.db");
            dbContext = app;
        }
        return finalDb;
    }

    /** The cache row (DBDetailBean or DBListBean) stored for url, or null. */
    public static Object find(FinalDb fdb, Class<?> cls, String url) {
        if (fdb == null) {
            return null;
        }
        // Only the first row is returned when several rows share the url; save keeps the table to
        // one row per url.
        List<?> list = fdb.findAllByWhere(cls, "url = ?", url);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Replaces the cache row of url with data, stamped with the time. */
    public static void save(FinalDb fdb, Class<?> cls, String data, String url) {
        if (fdb == null) {
            return;
        }
        try {
            // cls must be DBDetailBean or a subclass with a no-argument constructor. A reflection
            // failure is rethrown as IllegalArgumentException, and any other class fails the cast.
            DBDetailBean bean = (DBDetailBean) cls.newInstance();
            bean.setUrl(url);
            bean.setData(data);
            bean.setSave_time(System.currentTimeMillis());
            // Deleting before saving keeps one row per url in the table of cls.
            fdb.deleteByWhere(cls, "url = ?", url);
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " is empty.
        return str == null || str.trim().length() == 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static int toDip(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel. With a density of 3,
        // toDip(200) is 600 and toDip(0.5f) is (int)(1.5 + 0.5) = 2.
        return (int) (dip * Variable.DESITY + 0.5f);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sizes the text view's compound drawable at position (0 left, 1 top, 2 right, 3 bottom). */
    public static void setCompoundDrawables(TextView view, int width, int height, int position) {
        Drawable[] drawables = view.getCompoundDrawables();
        // position must be 0 to 3; a position with no drawable is left unchanged.
        if (drawables[position] == null) {
            return;
        }
        drawables[position].setBounds(0, 0, width, height);
        // setCompoundDrawables uses the bounds just set, not the drawables' intrinsic size.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
