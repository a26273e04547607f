/*
 * Stand-in for Flutter's engine, which is not served as a jar and not rebuilt here: it holds the
 * plugins and the messenger that their method channels use. No Dart code runs.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public final class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger));
    }

    /** The plugin registry. */
    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }

    /** Detaches every plugin. */
    public void destroy() {
        plugins.detachAll();
    }

    public static final class PluginRegistry {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final List<FlutterPlugin> attached = new ArrayList<>();

        PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        /** Adds the plugin and attaches it to the engine. */
        public void add(FlutterPlugin plugin) {
            // Flutter's registry skips a plugin whose class is already added; this stub attaches a
            // duplicate again, and detachAll detaches each copy.
            attached.add(plugin);
            plugin.onAttachedToEngine(binding);
        }

        void detachAll() {
            for (FlutterPlugin plugin : attached) {
                plugin.onDetachedFromEngine(binding);
            }
            attached.clear();
        }
    }
}
