/*
 * Stand-in for Flutter's host activity, which is not served as a jar: it creates the engine stand-in
 * and hands it to configureFlutterEngine. No Dart code runs and nothing is drawn.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flutter's activity can also use a cached or host-given engine; this stub always makes a
        // new one.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Hook for subclasses to register their plugins. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine, for whoever plays the Dart side. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
