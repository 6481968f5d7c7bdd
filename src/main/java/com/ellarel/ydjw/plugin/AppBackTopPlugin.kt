/*
 * Lets the Flutter side send the app to the background over a method channel. The channel is
 * opened when the engine attaches the plugin. The activity reference follows the activity
 * lifecycle callbacks and is used by appBackTop when a call arrives.
 */
package com.ellarel.ydjw.plugin

import android.app.Activity
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppBackTopPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private val TAG = "AppBackTopPlugin"
    private var channel: MethodChannel? = null

    //上下文
    private var context: Context? = null

    //当前页面
    private var activity: Activity? = null

    /**
     * Any exception thrown while handling a call is logged and sent back to Dart as an error
     * reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            handleMethodCall(call, result)
        } catch (error: Exception) {
            Log.d(TAG, "Unexpected error!", error)
            result.error("Unexpected error!", error.message, error)
        }
    }

    /**
     * 处理页面调用的方法
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only appBackTop is handled; other method names are answered as not implemented.
        when (call.method) {
            "appBackTop" -> {
                try {
                    // moveTaskToBack(true) backgrounds the whole task without finishing it, even
                    // when this is not the root activity. With no attached activity, the safe call
                    // does nothing and success is still replied.
                    activity?.moveTaskToBack(true)
                    result.success("退出成功")
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Failures are reported through success with a message string, so the Dart
                    // side has to inspect the text rather than catch an error.
                    result.success("失败${e.message}")
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.appBackTop)
        context = binding.applicationContext
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The activity is kept until onDetachedFromActivity. A config-change detach leaves it set
        // until a reattach replaces it.
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }
}
