/*
 * Bridges a Flutter method channel to the native recognition screen and turns that screen's result
 * into the channel reply. Attaching to the engine registers this handler on the
 * PluginConfig.icrPlugin channel. Attaching to an activity registers it as an activity-result
 * listener and keeps the activity. An icr call stores its Flutter reply in methodResult and
 * launches IcrCaptureActy with request code 2. onActivityResult completes that stored reply later
 * with either the recognised text or the string "failure".
 */
package com.ellarel.ydjw.plugin.icr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.ellarel.ydjw.plugin.ICRPluginMethod
import com.ellarel.ydjw.plugin.PluginConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class ICRPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
    private val TAG = "ICRPlugin"
    /**
     * Request code for the capture launch; onActivityResult uses it to pick out its own result
     * among all results delivered to the shared activity.
     */
    private val REQUEST_ICR = 2
    private var channel: MethodChannel? = null
    private var activity: Activity? = null
    private var context: Context? = null

    /**
     * Pending reply for icr, completed in onActivityResult.
     */
    private var methodResult: MethodChannel.Result? = null

    /**
     * Any exception thrown while handling a call, for example from launching the activity, goes
     * back to Flutter as an error carrying the exception message.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            Log.d(TAG,"icr:${call.method}")
            when (call.method) {
                ICRPluginMethod.icr ->{
                    // The launch happens only when an isFront argument is supplied, and no reply
                    // is sent from this method on that path.
                    if (call.arguments != null && call.argument<String>("isFront") != null) {
                        val isFront = call.argument<String>("isFront") == "front"
                        // Stored before the launch so the result listener has something to
                        // complete; a second icr call before the first returns overwrites it.
                        methodResult = result
                        val intent = Intent(activity, IcrCaptureActy::class.java)
                        // The type string is passed through unchanged; IcrCaptureActy picks
                        // licence-plate mode only for "LicensePlate" and uses ID-card mode
                        // otherwise.
                        intent.putExtra("type", call.argument<String>("type"))
                        activity!!.startActivityForResult(intent, REQUEST_ICR)
                    }

                }
                // parseCard is a known method name but gets the same not-implemented reply as an
                // unknown one.
                ICRPluginMethod.parseCard ->{
                    result.notImplemented()
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            Log.d(TAG,"Unexpected error!", e)
            result.error("Unexpected error!", e.message, e)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, PluginConfig.icrPlugin)
        channel?.setMethodCallHandler(this)
        context = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared, so no further calls reach this instance.
        channel?.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Without this listener, the capture screen's result would never reach onActivityResult,
        // and the stored reply would stay open.
        binding.addActivityResultListener(this)
        activity = binding.activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // IcrCaptureActy returns result code 1 with the recognised text; cancel gives no result.
        if (requestCode != REQUEST_ICR) {
            // Returning false leaves results with other request codes for other listeners.
            return false
        }
        if (resultCode == 1 && data != null) {
            // For example, a scan yielding "ABC" returns code 1 with extra "data" = "ABC", and
            // Flutter receives "ABC". The back button gives the cancelled code, so Flutter
            // receives "failure".
            methodResult?.success(data.getStringExtra("data"))
        } else {
            methodResult?.success("failure")
        }
        // A Flutter Result may be answered only once, so clearing it keeps a later result from
        // replying again.
        methodResult = null
        return true
    }

    /**
     * These config-change hooks do nothing, so the activity and listener from the first attach
     * stay in place.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }
}
