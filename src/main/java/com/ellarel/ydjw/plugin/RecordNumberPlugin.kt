/*
 * Answers the Dart call "readNumbers" on the recordNumber channel. On engine attach it opens the
 * channel and keeps the application context. A call reads the installed APK's path from that
 * context and passes it to SignRecordTools.readNumbers. It returns the result encrypted with
 * DesCoderUtil.encryptStr. Any failure along the way yields an encrypted empty string instead of a
 * channel error.
 */
package com.ellarel.ydjw.plugin

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

import com.fri.libfriapkrecord.read.SignRecordTools
import com.ellarel.ydjw.utils.DesCoderUtil

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 *  RecordNumberPlugin
 * @method onMethodCall Flutter|原生通信
 */
class RecordNumberPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {

    private val TAG = "RecordNumberPlugin"

    private var activity: Activity? = null

    private var channel: MethodChannel? = null

    private var context: Context? = null


    /**
     * Any Exception escaping handleMethodCall is logged and sent to Dart as an error with code
     * "Unexpected error!" and the exception message.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            handleMethodCall(call, result)
        } catch (e: Exception) {
            Log.d(TAG, "Unexpected error!", e)
            result.error("Unexpected error!", e.message, e)
        }
    }


    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {

        if (call.method.equals("readNumbers")) {
            try {
                // If the engine has not attached yet, context is null and the !! throws inside the
                // try. The Throwable catch then turns that into an encrypted empty string.
                val applicationInfo: ApplicationInfo? = context!!.applicationInfo
                if (applicationInfo != null) {
                    // sourceDir is the file path of the installed base APK, which the library
                    // reads the numbers from.
                    val apkPath = applicationInfo.sourceDir
                    var number = SignRecordTools.readNumbers(apkPath)
                    result.success(DesCoderUtil.encryptStr(number))
                } else {
                    result.success(DesCoderUtil.encryptStr(""))
                }
            }catch (t:Throwable){
                result.success(DesCoderUtil.encryptStr(""))
            }
        }

    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must equal the string the Dart side opens, or calls never reach this
        // handler.
        channel = MethodChannel(binding.binaryMessenger,  PluginConfig.recordNumberPlugin)
        context = binding.getApplicationContext()
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onDetachedFromActivity() {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.getActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }
}
