/*
 * Flutter plugin for two calls on one channel: reporting the OS release, and handing an APK path
 * to the system installer. onAttachedToEngine stores the application context and then registers
 * this handler, so installApk can rely on the context being set. onMethodCall turns any exception
 * from handling into an error reply instead of letting it escape.
 */
package com.ellarel.ydjw.plugin.installplugin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.ellarel.ydjw.plugin.InstallPluginMethod
import com.ellarel.ydjw.plugin.PluginConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class InstallPlugin : MethodChannel.MethodCallHandler, FlutterPlugin {
    private val TAG = "InstallPlugin"
    private var channel: MethodChannel? = null

    //上下文
    private var context: Context? = null

    /**
     * Catches failures such as a missing "path" argument or a file outside the FileProvider's
     * roots. Dart then gets error code "Unexpected error!" with the exception message.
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
        when (call.method) {
            InstallPluginMethod.getPlatformVersion -> {
                result.success("Android " + Build.VERSION.RELEASE)
            }
            InstallPluginMethod.installApk -> {
                val path = call.argument<String>("path")
                // The !! throws when the call carries no "path", and that exception lands in
                // onMethodCall's catch.
                installApk(File(path!!))
                // Replies as soon as the installer activity is requested. It does not wait for the
                // install to finish or succeed.
                result.success("success")
            }
        }
    }

    /**
     * 调起系统安装器安装apk
     */
    private fun installApk(apkFile: File) {
        // The authority is the package name plus ".fileProvider.install". It must match a provider
        // declared for the app, or getUriForFile throws.
        val uri = androidx.core.content.FileProvider.getUriForFile(
            context!!, context!!.packageName + ".fileProvider.install", apkFile
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK is needed because the context is the application context, not an Activity. The
        // read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.installPlugin)
        context = binding.applicationContext
        // Registered last, so no call can arrive before the context is set.
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
