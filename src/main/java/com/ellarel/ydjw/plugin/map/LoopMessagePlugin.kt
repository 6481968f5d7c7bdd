/*
 * Lets Flutter show and cancel Android notifications over the PluginConfig.loopMessagePlugin
 * channel. showNotice reads title, msgType, moduleCode and content with defaults and passes them
 * to SendNotify.send. hiddenNotice cancels a notification by caseNo through
 * SendNotify.cancelNotify. Each call with arguments replies "success", and a call without
 * arguments replies an error. Exceptions are caught and returned as errors.
 */
package com.ellarel.ydjw.plugin.map

import android.app.Activity
import android.content.Context
import android.util.Log

import com.ellarel.ydjw.notify.SendNotify
import com.ellarel.ydjw.plugin.LoopMessageMethod
import com.ellarel.ydjw.plugin.PluginConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 *
 * @Describe 安卓通知
 */

class LoopMessagePlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private val TAG = "LoopMessagePlugin"
    private var channel: MethodChannel? = null
    private var activity: Activity? = null
    private var context: Context? = null

    /**
     * Exceptions from either branch, including SendNotify failures, reach the catch below and
     * become Flutter errors.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            Log.d(TAG, "icr:${call.method}")
            when (call.method) {
                LoopMessageMethod.showNotice -> {
                    if (call.arguments != null) {
                        val title = call.argument<String>("title") ?: ""
                        // Missing numbers default to 99, so {title: "A", content: "B"} leads to
                        // send("99", "99", "A", "B").
                        val msgType: Int = call.argument<Int>("msgType") ?: 99
                        val moduleCode: Int = call.argument<Int>("moduleCode") ?: 99
                        var content = call.argument<String>("content") ?: ""
                        Log.i(TAG, "$title==$msgType==$moduleCode")
                        Log.i("$TAG-内容", content)
                        // Both codes are passed as decimal strings; for example, moduleCode 3
                        // becomes "3".
                        SendNotify.send(moduleCode.toString(), msgType.toString(), title, content)
                        result.success("success")
                    } else {
                        // Unlike an unknown method, a call with no arguments at all gets an error
                        // reply with the message "no arguments".
                        result.error("Unexpected error!", "no arguments", null)
                    }
                }
                LoopMessageMethod.hiddenNotice -> {
                    if (call.arguments != null) {
                        var caseNo = ""
                        if (call.arguments != null) {
                            // A missing caseNo throws a NullPointerException here, and the outer
                            // catch turns it into an error reply.
                            caseNo = call.argument<String>("caseNo")!!
                        }
                        // The notification to cancel is identified only by the caseNo string.
                        SendNotify.cancelNotify(caseNo)
                        result.success("success")
                    } else {
                        result.error("Unexpected error!", "no arguments", null)
                    }
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            Log.d(TAG, "Unexpected error!", e)
            result.error("Unexpected error!", e.message, e)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.loopMessagePlugin)
        channel?.setMethodCallHandler(this)
        context = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further calls from reaching this instance.
        channel?.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Only the activity is kept; no result listener is registered, unlike ICRPlugin.
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }
}
