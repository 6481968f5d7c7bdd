/*
 * Exposes string encoding to Flutter through a method channel. encryptStr takes a data argument
 * and replies with the output of DesCoderUtil.encryptStr. The channel and the application context
 * are set when the engine attaches the plugin.
 */
package com.ellarel.ydjw.plugin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ellarel.ydjw.utils.DesCoderUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DesCoderPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private val TAG = "DesCoderPlugin"
    private var channel: MethodChannel? = null

    //上下文
    private var context: Context? = null

    //当前页面
    private var activity: Activity? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Exceptions from the argument lookup or from the encoder are logged and returned to Dart
        // as an error.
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
        when (call.method) {
            "encryptStr"-> {
                val data: String? = call.argument("data")
                // Null or empty data is answered with an empty string, and the encoder is not
                // called.
                if (TextUtils.isEmpty(data)) {
                    result.success("")
                    return
                }
                // data is non-empty at this point, so the encoder never receives null or an empty
                // string.
                result.success(DesCoderUtil.encryptStr(data))
            }
        }
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        // Calls start arriving on the channel named by PluginConfig.desCoderPlugin once this
        // handler is set.
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.desCoderPlugin)
        context = binding.applicationContext
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }
}
