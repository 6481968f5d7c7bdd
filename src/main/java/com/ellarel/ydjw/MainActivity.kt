/*
 * Hosts the Flutter UI in a fragment-capable activity and shows a splash screen while it starts.
 * Once the engine is configured, it adds the app's own platform plugins to it. The plugins shown
 * here open their method channel in onAttachedToEngine, which the engine calls as each one is
 * added.
 */
package com.ellarel.ydjw

import android.os.Bundle
import com.ellarel.ydjw.plugin.AppBackTopPlugin
import com.ellarel.ydjw.plugin.BadgetPlugin
import com.ellarel.ydjw.plugin.DesCoderPlugin
import com.ellarel.ydjw.plugin.RecordNumberPlugin
import com.ellarel.ydjw.plugin.RecordPlugin
import com.ellarel.ydjw.plugin.UtilsPlugin
import com.ellarel.ydjw.plugin.icr.ICRPlugin
import com.ellarel.ydjw.plugin.installplugin.InstallPlugin
import com.ellarel.ydjw.plugin.map.GoogleLocationPlugin
import com.ellarel.ydjw.plugin.map.LoopMessagePlugin
import com.ellarel.ydjw.plugin.map.MapLocationPlugin
import com.ellarel.ydjw.plugin.map.TXMapFlutterPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import org.devio.flutter.splashscreen.SplashScreen

class MainActivity : FlutterFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash is requested before super.onCreate, so it is up before the Flutter view is
        // created.
        SplashScreen.show(this, true)
        super.onCreate(savedInstanceState)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // super runs first, so the default engine setup is complete before the hand-added plugins
        // are registered.
        super.configureFlutterEngine(flutterEngine)
        initFlutterPlugin(flutterEngine)
    }

    private fun initFlutterPlugin(flutterEngine: FlutterEngine) {
        // A fresh instance of each plugin is created and added in this order. If an activity is
        // already attached, the engine also hands it to ActivityAware plugins.
        flutterEngine.plugins.add(InstallPlugin())
        flutterEngine.plugins.add(ICRPlugin())
        flutterEngine.plugins.add(RecordPlugin())
        flutterEngine.plugins.add(LoopMessagePlugin())
        flutterEngine.plugins.add(MapLocationPlugin())
        flutterEngine.plugins.add(TXMapFlutterPlugin())
        flutterEngine.plugins.add(GoogleLocationPlugin())
        flutterEngine.plugins.add(DesCoderPlugin())
        flutterEngine.plugins.add(RecordNumberPlugin())
        flutterEngine.plugins.add(BadgetPlugin())
        flutterEngine.plugins.add(UtilsPlugin())
        flutterEngine.plugins.add(AppBackTopPlugin())
    }
}
