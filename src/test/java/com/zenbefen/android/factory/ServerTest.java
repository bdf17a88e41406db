/*
 * Holds the helpers shared by the detail-screen tests. extra puts the sign, the id and any
 * additional key-value pairs into one Bundle under "extra", and start runs the activity through
 * setup. waitFor and settle combine real sleeps with main-looper idling so that answers from the
 * server thread reach the UI. idle moves only the fake clock. res and credits read back a
 * drawable's resource id and the number of logged "/credit" requests.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the stub content server for each test and points the app at it. */
public abstract class ServerTest {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl reports the one it chose.
        server = ContentServer.start(0);
        System.setProperty("api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Intent extra(Class<? extends Activity> cls, String sign, String id, String... more) {
        Bundle b = new Bundle();
        b.putString("sign", sign);
        b.putString("id", id);
        // Additional arguments are read two at a time as key and value, so they must come in
        // pairs.
        for (int i = 0; i < more.length; i += 2) {
            b.putString(more[i], more[i + 1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra", b);
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, String sign, String id, String... more) {
        return Robolectric.buildActivity(cls, extra(cls, sign, id, more)).setup();
    }

    /**
     * Gives up after ten seconds of wall time with an AssertionError. Between checks it runs ready
     * main-looper tasks and sleeps 10 ms so that server replies can come in.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the looper twenty times with 10 ms sleeps, about 200 ms, so that late work has landed
     * before a test asserts that something did not happen.
     */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Advances the looper's fake clock by ms and runs the delayed tasks due in that span, with no
     * real wait.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static int res(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected long credits() {
        // Works on a copy of the request log, so the stream counts a fixed snapshot.
        return new ArrayList<>(server.requests).stream().filter(r -> r.startsWith("/credit")).count();
    }
}
