/*
 * Flutter plugin that, when attached to an engine, registers a TXMapFactory under the map view
 * type from NativeViewConfig, so Flutter code can embed the native map by that type; detaching
 * does nothing.
 */
package com.ellarel.ydjw.plugin.map;

import com.ellarel.ydjw.plugin.NativeViewConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class TXMapFlutterPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        //注册一个PlatformViewFactory，flutter端通过viewType创建原生view。
        binding.getPlatformViewRegistry().registerViewFactory(
                NativeViewConfig.Companion.getMapTxView(),
                new TXMapFactory(binding.getBinaryMessenger(), binding));

    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }
}
