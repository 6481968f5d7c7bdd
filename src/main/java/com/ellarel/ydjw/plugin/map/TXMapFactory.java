/*
 * Creates one TXMapView per platform view that Flutter requests. The messenger and plugin binding
 * given at construction are shared by every map created, while the view id and creation arguments
 * differ per view.
 */
package com.ellarel.ydjw.plugin.map;

import android.content.Context;

import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Builds a TXMapView for each map widget that Flutter creates.
 */
public class TXMapFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final FlutterPlugin.FlutterPluginBinding binding;

    public TXMapFactory(BinaryMessenger messenger, FlutterPlugin.FlutterPluginBinding binding) {
        // The standard codec decodes Dart's creation parameters. A Dart map therefore arrives in
        // create as a Java Map, for example {showLocate: false} in MainActivityTest.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.binding = binding;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // The unchecked cast passes null through unchanged and fails with ClassCastException for
        // any non-map argument.
        return new TXMapView(context, messenger, viewId, (Map<String, Object>) args, binding);
    }
}
