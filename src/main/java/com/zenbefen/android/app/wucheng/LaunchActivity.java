/*
 * Gates the first launch behind an agreement dialog: onCreate reads the persisted "isFirst" flag
 * and either builds and shows a popup or goes straight to MainActivity. initPopUpWindow inflates
 * the dialog, wires the cancel and accept buttons, renders the description through
 * resolveHtmlByString and builds the popup; showPopUpWindow then posts the display. Accepting
 * stores false and opens MainActivity, while cancelling only closes, so the dialog returns on the
 * next launch. Links in the text open WebActivity with a title and address, and onDestroy clears
 * the shared handler and popup.
 */
package com.zenbefen.android.app.wucheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.zenbefen.android.app.wucheng.utils.SPUtil;
import com.zenbefen.android.app.wucheng.utils.ScreenUtil;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

public class LaunchActivity extends Activity {

    /**
     * Built only in initPopUpWindow and null on the returning-user path, which is why the click
     * handlers and onDestroy check it before touching the popup.
     */
    CustomPopWindow mCustomPopWindowDialog;
    View            inflateViewDialog;
    TextView        tv_content;
    TextView        tv_cancel;
    TextView        tv_sure;
    /**
     * Created on the main thread during construction, so posted runnables run there; kept as a
     * field so onDestroy can drop a pending show.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // true is the fallback passed to SPUtil, so the dialog branch runs until tv_sure stores
        // false.
        if ((Boolean) SPUtil.get(LaunchActivity.this, "isFirst", true)) {
            // Order matters: the delayed runnable dereferences mCustomPopWindowDialog, which only
            // initPopUpWindow assigns.
            initPopUpWindow();
            showPopUpWindow();
        } else {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(intent);
            // finish removes this activity from the back stack, so back from MainActivity does not
            // return to it.
            finish();
        }
    }

    private void showPopUpWindow() {
        // The popup is posted with a 300 ms delay so that ll_parent is attached to a window before
        // showAtLocation uses it as the anchor. onDestroy drops it if the activity goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCustomPopWindowDialog.getPopupWindow().showAtLocation((View) findViewById(R.id.ll_parent), Gravity.CENTER, 0, 0);
                // Dims the activity window to half opacity behind the popup; the dismiss listener
                // puts it back to 1.0.
                ScreenUtil.backgroundAlpha(LaunchActivity.this, 0.5f);
            }
        }, 300);
    }

    private void initPopUpWindow() {
        // Inflated with a null root, so the XML root's layout params are ignored and the popup's
        // size call below decides the dimensions.
        inflateViewDialog = LayoutInflater.from(this).inflate(R.layout.item_launch_dialog, null, false);
        tv_content = inflateViewDialog.findViewById(R.id.tv_content);
        tv_cancel = inflateViewDialog.findViewById(R.id.tv_cancel);
        tv_sure = inflateViewDialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the popup from staying attached to a finishing
                // activity; nothing is persisted, so the dialog shows again next launch.
                if (mCustomPopWindowDialog != null && mCustomPopWindowDialog.getPopupWindow().isShowing()) {
                    mCustomPopWindowDialog.getPopupWindow().dismiss();
                }
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindowDialog != null && mCustomPopWindowDialog.getPopupWindow().isShowing()) {
                    mCustomPopWindowDialog.getPopupWindow().dismiss();
                }
                // In this file, only this line changes the first-launch flag.
                SPUtil.put(LaunchActivity.this, "isFirst", false);
                Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Fills tv_content with the linked description before the popup is built around
        // inflateViewDialog.
        resolveHtmlByString();

        mCustomPopWindowDialog = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(inflateViewDialog)
                // Neither focusable nor outside-touchable: back reaches the activity, which finishes
                // as tv_cancel does, and a tap outside leaves the popup showing.
                .setFocusable(false)
                .setAnimationStyle(R.style.BottomInAndOutStyle)
                .setOutsideTouchable(false)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs whichever path dismissed the popup, undoing the 0.5 dimming set in
                        // showPopUpWindow.
                        ScreenUtil.backgroundAlpha(LaunchActivity.this, 1.0f);
                    }
                })
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .create();
    }

    /**
     * Turns the plain description into HTML in which each 《name》 marker becomes a bold red link
     * whose href is "name,URL"; for example 《用户协议》 gets the href "用户协议," followed by the agreement
     * URL.
     */
    private void resolveHtmlByString() {
        String saaLink = "用户协议";
        String saaURL = "http://portal.example/protocol";
        String descText = getResources().getString(R.string.desc);
        // String.replace swaps every occurrence; if the resource lacks the exact bracketed text,
        // the description passes through unchanged.
        String descHtml = descText
                .replace("《" + saaLink + "》", "<a href=\"" + saaLink + "," + saaURL + "\"><b style=\"font-size:16px;color:#ff0000;\">《" + saaLink + "》</b></a>");

        String privacyLink = "隐私政策";
        String privacyURL = "http://portal.example/secret";
        descHtml = descHtml
                .replace("《" + privacyLink + "》", "<a href=\"" + privacyLink + "," + privacyURL + "\"><b style=\"font-size:16px;color:#ff0000;\">《" + privacyLink + "》</b></a>");

        RichText.fromHtml(descHtml)
                .autoPlay(true) // gif自动播放
                .showBorder(false) // 显示边框
                .clickable(true)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE) // 图片占位区域的最大宽度和高度
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {

                    }
                })
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // Splits the "title,URL" pair built above: split[0] becomes the
                        // WebActivity title and split[1] the page it loads.
                        String[] split = url.split(",");
                        String title = split[0];
                        String href = split[1];
                        Intent intent = new Intent(LaunchActivity.this, WebActivity.class);
                        intent.putExtra("href", href);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        // true marks the click as handled by this listener.
                        return true;
                    }
                })
                .done(new Callback() {
                    @Override
                    public void done(boolean imageLoad) {

                    }
                })
                .bind(this)
                .into(tv_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback, so a queued showAtLocation cannot run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mCustomPopWindowDialog != null && mCustomPopWindowDialog.getPopupWindow().isShowing()) {
            mCustomPopWindowDialog.getPopupWindow().dismiss();
        }
    }
}
