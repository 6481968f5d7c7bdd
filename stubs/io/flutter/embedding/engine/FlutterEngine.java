// Stand-in for the Flutter embedding (the host engine, not served by any registry): no Dart VM
// runs; the Dart side is whoever talks through getDartExecutor().getDartSide().
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry registry;

    /**
     * Unlike Flutter's engine, which by default registers the generated plug-ins, this constructor
     * registers none, so each plug-in must be added through getPlugins().add.
     */
    public FlutterEngine(Context context) {
        platformViewsController = new PlatformViewsController(context, dartExecutor);
        registry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), dartExecutor, platformViewsController));
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return registry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
