package com.ellarel.ydjw.plugin.icr

import android.app.Activity
import android.content.Context
import android.util.Log

import com.ellarel.ydjw.plugin.ICRPluginMethod
import com.ellarel.ydjw.plugin.PluginConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Handles calls on the channel named by PluginConfig.icrPlugin. The channel exists only after
 * onAttachedToEngine runs.
 */
class ICRPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private val TAG = "ICRPlugin"
    private var channel: MethodChannel? = null
    private var activity: Activity? = null
    private var context: Context? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            Log.d(TAG,"icr:${call.method}")
            when (call.method) {
                ICRPluginMethod.icr ->{
                    // Both the arguments and "isFront" must be present. Only the exact value
                    // "front" makes isFront true; any other string counts as the back.
                    if (call.arguments != null && call.argument<String>("isFront") != null) {
                        val isFront = call.argument<String>("isFront") == "front"
                    }

                }
                ICRPluginMethod.parseCard ->{


                }
            }
        } catch (e: Exception) {
            // Any exception raised while handling a call goes back to Dart as an error carrying
            // the exception message.
            Log.d(TAG,"Unexpected error!", e)
            result.error("Unexpected error!", e.message, e)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // This name must match the channel name used on the Dart side.
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.icrPlugin)
        channel?.setMethodCallHandler(this)
        context = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }
}
