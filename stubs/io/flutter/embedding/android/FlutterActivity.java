/*
 * Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine is not rebuilt here).
 * It owns one FlutterEngine whose DartExecutor delivers the Dart side's method calls to the
 * handlers registered on it; the screen shows a plain placeholder instead of the Flutter UI.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        TextView placeholder = new TextView(this);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Flutter UI");
        setContentView(placeholder);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }
}
