/*
 * Bridges four Dart calls to actions that need the current Activity: opening a file, starting
 * FaceActy for a face capture, showing a watermark, and reading a string extra from the launching
 * Intent. The Activity comes from onAttachedToActivity, where the plugin also registers itself as
 * an activity-result listener. captureFace does not reply immediately; it stores its Result in
 * methodResult, and onActivityResult answers it later. A call made while no Activity is attached
 * hits activity!!. That throws, and onMethodCall reports it to Dart as an error.
 */
package com.ellarel.ydjw.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.ellarel.kc_common.utils.ToastUtil
import com.ellarel.ydjw.aspect.Watermark
import com.ellarel.ydjw.plugin.face.FaceActy
import com.ellarel.ydjw.plugin.file.FileOpen

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.io.File

/**
 *  UtilsPlugin
 * @method onMethodCall Flutter|原生通信
 */
class UtilsPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {

    private val TAG = "UtilsPlugin"

    private var activity: Activity? = null

    private var channel: MethodChannel? = null

    private var context: Context? = null

    /**
     * Pending reply for captureFace, held from startActivityForResult until onActivityResult. A
     * second captureFace before then overwrites it.
     */
    private var methodResult: MethodChannel.Result? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            handleMethodCall(call, result)
        } catch (e: Exception) {
            Log.d(TAG, "Unexpected error!", e)
            result.error("Unexpected error!", e.message, e)
        }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openFile"-> {
                // A missing "path" argument makes path!! throw, which becomes a Dart error. When
                // openFile returns early after its toast, Dart still receives success(null).
                var path = call.argument<String>("path")
                Log.d(TAG,"openFile:${path}")
                openFile(path!!)
                result.success(null)
            }

            "captureFace"-> {
                // No reply is sent here; it is deferred to onActivityResult for request code 3.
                methodResult = result
                var path = call.argument<String>("path")
                val intent = Intent(activity, FaceActy::class.java)
                intent.putExtra("path", path)
                // Request code 3 must match the check in onActivityResult, or the stored result is
                // never answered there.
                activity!!.startActivityForResult(intent, 3)
            }

            "setWaterMark"-> {
                var content = call.argument<String>("content")
                Watermark.getInstance().show(activity!!, content)
                result.success(null)
            }

            "getStringExtra"-> {
                var name = call.argument<String>("name")
                // Reads from the Intent that started the Activity. An absent extra returns ""
                // rather than null, so Dart always gets a String. For example, name "token" with
                // no such extra gives "".
                val value: String? = activity!!.getIntent().getStringExtra(name)
                if (null != value) {
                    result.success(value)
                } else {
                    result.success("")
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger,  PluginConfig.utilsPlugin)
        context = binding.getApplicationContext()
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onDetachedFromActivity() {
        // Clearing the Activity makes every Activity-dependent call fail with an error until the
        // plugin is attached again.
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The listener is registered here so the FaceActy result started by captureFace is
        // delivered to this plugin.
        binding.addActivityResultListener(this)
        activity = binding.getActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    /**
     * Returns true for every request code, marking each activity result as handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        Log.d(TAG, "face上个界面过来")
        // Request 3 is answered "success" only with result code 4 and that extra; otherwise,
        // leaving with back too, "failture", spelled as Dart receives it.
        if (requestCode == 3 && resultCode == 4) {
            Log.i(TAG, "face上个界面过来数据不为空")
            if (data != null) {
                val value = data.getStringExtra("data")
                // Only the exact string "success" is accepted. With resultCode 4 and extra
                // "success", Dart gets "success"; with extra "cancel", it falls through to
                // "failture".
                if (!TextUtils.isEmpty(value) && value.equals("success")) {
                    if (methodResult != null) {
                        methodResult!!.success(value)
                        return true
                    }
                }
                methodResult!!.success("failture")
            }
        } else if (requestCode == 3) {
            methodResult?.success("failture")
        }
        return true
    }

    private fun openFile(path: String) {
        // Checks that the package is installed before opening. If it is missing, a toast is shown
        // and the method returns without throwing.
        if (!FileOpen.isAvilible(activity, "cn.wps.moffice_eng")) {
            ToastUtil.toast("当前手机尚未安装WPS软件或WPS出现异常，无法打开文件")
            return
        }
        FileOpen.openFile(activity!!, File(path))
    }


}
