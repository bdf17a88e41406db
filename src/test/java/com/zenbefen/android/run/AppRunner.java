/*
 * Builds an Intent from system properties and drives the named activity through Robolectric's full
 * setup. It then advances the main looper in short steps so that posted work and background
 * answers can land. Every window root is drawn onto one white bitmap, and each window's view tree
 * is printed depth-first. The bitmap is written as a PNG, and the stub server is stopped if this
 * run started it.
 */
package com.zenbefen.android.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts one declared activity under Robolectric, as a person would open it, then prints the
 * texts on the screen (popups included) and saves a screenshot. Not part of the test run; see
 * README for the command. Properties: run.activity (class name), run.extras (k=v,... ; keys
 * starting with "extra." go into the "extra" bundle), run.shot (PNG path). Unless api.host is set,
 * the stub content server runs in-process for the factory screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("run.activity", "com.zenbefen.android.app.wucheng.LaunchActivity");
        ContentServer server = null;
        // The stub server is started only when api.host is unset, and its base URL is stored under
        // that property before the activity launches. ConfigureUtils.getUrl reads api.host each
        // time it builds an address, so the screens' requests reach this server.
        if (System.getProperty("api.host") == null) {
            server = ContentServer.start(0);
            System.setProperty("api.host", server.baseUrl());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        Bundle extra = new Bundle();
        // Example: run.extras "id=5,extra.tag=7" puts id="5" on the intent and tag="7" in the
        // "extra" bundle. The split limit of 2 keeps later '=' signs in the value, so "u=a=b"
        // gives u="a=b". A value cannot contain a comma. A pair without '=', such as the empty
        // string from an unset property, is skipped.
        for (String pair : System.getProperty("run.extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].startsWith("extra.")) extra.putString(kv[0].substring(6), kv[1]);
            else intent.putExtra(kv[0], kv[1]);
        }
        if (!extra.isEmpty()) intent.putExtra("extra", extra);
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen when the waiting starts.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Each round runs 100 ms of main-looper time and then sleeps 50 ms of real time, so real
        // worker threads can post results back. Thirty rounds give about 3 s of looper time.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel because Bitmap.createBitmap throws for a zero width or
        // height, which a decor view that was never laid out would give.
        Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each root (the activity, dialogs, popups) is drawn in the order the roots are listed, so
        // later windows cover earlier ones on the shot.
        for (String root : windows.getViewRootNames()) {
            View view = windows.getRootView(root);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // A window with vertically centred gravity keeps its x from getLocationOnScreen, but
            // its y is recomputed to centre it in the shot. For example, a 200 px dialog on a 1280
            // px shot is placed at y = 540.
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                at[1] = (shot.getHeight() - view.getHeight()) / 2;
            }
            // save and restore keep each window's translation from adding to the next one's.
            canvas.save();
            canvas.translate(at[0], at[1]);
            view.draw(canvas);
            canvas.restore();
            System.out.println("== window " + root);
            print(view);
        }
        String path = System.getProperty("run.shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The note flags a screen that finished itself during the run, so the shot may not show
        // it.
        System.out.println("== screenshot " + path + (activity.isFinishing() ? " (activity finished)" : ""));
        if (server != null) server.stop();
    }

    /**
     * The walk is depth-first. A view that is not VISIBLE is skipped along with its whole subtree.
     * Text views, including buttons and edit fields, print only when their text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // ShadowWebView records the last loadDataWithBaseURL call, and that HTML is printed as
        // plain text. Otherwise the last loaded URL is printed, which is null if nothing was
        // loaded.
        if (view instanceof WebView) {
            ShadowWebView web = Shadows.shadowOf((WebView) view);
            System.out.println(web.getLastLoadDataWithBaseURL() != null
                    ? Html.fromHtml(web.getLastLoadDataWithBaseURL().data, Html.FROM_HTML_MODE_COMPACT) : "[web page] " + web.getLastLoadedUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
