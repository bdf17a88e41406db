/*
 * Opens web addresses in an external browser; the download variant first puts the address on the
 * clipboard with copyUrl. Both openers ask the package manager whether any activity handles an
 * ACTION_VIEW intent for the address. When none does, they show a toast instead of starting one.
 */
package com.zenbefen.android.app.wucheng.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class BrowserUtils {
    public static void goBrowserToDownload(String str_url, Context context) {
        // Copied before anything else, so the address is still available when no browser starts;
        // every toast in this method refers to this copy.
        copyUrl(str_url, context);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));
            List<ResolveInfo> resolveActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            // An empty result means no installed activity can view the address, so the toast asks
            // the user to install a browser.
            if (resolveActivities.size() > 0) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str_url));
                context.startActivity(intent);
                Toast.makeText(context, "已复制下载地址", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "已复制下载地址，请先安装浏览器再下载", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "请把刚才复制的网址使用浏览器打开", Toast.LENGTH_SHORT).show();
        }
    }

    public static void goBrowser(String str_url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));   // 创建访问网址的链接
        List<ResolveInfo> resolveActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Same handler check as the download variant, but without copying or catching.
        if (resolveActivities.size() > 0) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str_url));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请先安装浏览器再试", Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyUrl(String str_url, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with the address as plain text.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", str_url));
    }
}
