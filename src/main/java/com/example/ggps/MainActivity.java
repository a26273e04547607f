/*
 * Flutter host activity that adds a LocationMockerPlugin to the engine's plugins during engine
 * setup. super runs first, so the default setup, including the generated plugin registration,
 * happens before this plugin is added.
 */
package com.example.ggps;

import com.dramevan.android_location_mocker.LocationMockerPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        super.configureFlutterEngine(flutterEngine);
        // Register the location mocker plugin with the engine
        flutterEngine.getPlugins().add(new LocationMockerPlugin());
    }
}
