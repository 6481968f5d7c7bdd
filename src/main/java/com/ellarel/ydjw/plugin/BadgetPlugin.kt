/*
 * Sets the launcher icon badge count on Huawei and Honor devices when Flutter calls setBadget. It
 * validates the string argument and checks the device maker. It then passes the package, the
 * launcher class and the count to the Huawei launcher's content provider, and replies to most
 * outcomes with a status string.
 */
package com.ellarel.ydjw.plugin

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale

class BadgetPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private val TAG = "BadgetPlugin"
    private var channel: MethodChannel? = null

    //上下文
    private var context: Context? = null

    //当前页面
    private var activity: Activity? = null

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
        when (call.method) {
            "setBadget" -> {
                val data: String? = call.argument("data")
                // Only plain digit strings pass this check, so null, blank, signed or negative
                // input gets the format message.
                if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                    result.success("数据格式不对")
                    return
                }
                // This conversion runs outside the inner try, so a digit string too long for Int
                // throws here and reaches onMethodCall as an error reply.
                val num = data?.toInt()
                try {
                    if (!isHauwei()) {
                        result.success("不支持该手机")
                        return
                    }

                    val bundle = Bundle()
                    // A missing link in this chain, such as having no launch intent, throws and is
                    // answered with 存在异常.
                    val launcherClassName =
                        context!!.packageManager.getLaunchIntentForPackage(context!!.packageName)!!.component!!.className
                    bundle.putString("package", context!!.packageName)
                    bundle.putString("class", launcherClassName)
                    // The count is capped at 99: 150 becomes 99, while 7 stays 7.
                    bundle.putInt("badgenumber", if (num!! > 99) 99 else num)
                    // Calls the Huawei launcher provider with the method change_badge and the
                    // package, class and badgenumber extras.
                    context!!.contentResolver.call(
                        Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge",
                        null,
                        bundle
                    )
                    result.success("success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success("存在异常")
                }
            }
        }
    }

    private fun isHauwei(): Boolean {
        // Uppercases the values with the default locale. The result is true when the manufacturer
        // contains HUAWEI or the brand is exactly HUAWEI or HONOR.
        return Build.MANUFACTURER.uppercase(Locale.getDefault())
            .contains("HUAWEI") || Build.BRAND.uppercase(Locale.getDefault())
            .equals("HUAWEI") || Build.BRAND.uppercase(Locale.getDefault()).equals("HONOR")
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        // The channel is named by PluginConfig.badgetPlugin, and the case label in
        // handleMethodCall equals BadgetMethod.setBadget.
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.badgetPlugin)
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
