/*
 * Runs each GET on a shared cached thread pool and posts the outcome to the main looper, so both
 * listeners are called on the main thread. A 2xx reply's body, read as UTF-8, goes to the success
 * listener. Any other status, or an exception while connecting or reading, sends a text to the
 * error listener instead. Either listener may be null, and then that outcome is dropped.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP GET on a background thread; the answer or the error arrives on the main looper. */
public class HGLNet {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public static void get(final String url, final SuccessResponseListener ok, final ErrorResponseListener err) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Integer division picks the status class: 200 to 299 all give 2. Any other
                    // code leaves body null, which makes the call an error.
                    if (code / 100 == 2) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            // Copies until read returns -1 at the end of the stream.
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            body = out.toString("UTF-8");
                        }
                    }
                    // The status text is set even on success, but it reaches the error listener
                    // only when body stayed null; for example, 404 sends "404".
                    error = String.valueOf(code);
                    conn.disconnect();
                } catch (Exception e) {
                    // The error text is the exception's toString, its class name and message. A
                    // body read before the throw is kept, so the success listener is called in
                    // that case.
                    error = String.valueOf(e);
                }
                // Copies the results into effectively final locals so the main-thread runnable can
                // capture them.
                final String response = body;
                final String failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            if (ok != null) ok.successResponse(response);
                        } else if (err != null) {
                            err.errorResponse(failure);
                        }
                    }
                });
            }
        });
    }
}
