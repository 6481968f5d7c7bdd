/*
 * Bridges a Flutter method channel to location tracking. startLocation, getLocation and
 * stopUploadLocation delegate to ServiceManager.getServiceManager() using the application context
 * from onAttachedToEngine. openGps instead needs the activity captured in the activity callbacks
 * to open the system location settings. Replies are plain strings: "success", "failture" or
 * "failure", JSON for a location, and "true" or "false" for isOpenGps.
 */
package com.ellarel.ydjw.plugin.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellarel.ydjw.model.LocationDetailBean;
import com.ellarel.ydjw.plugin.PluginConfig;
import com.ellarel.ydjw.service.LocationService;
import com.ellarel.ydjw.utils.GsonGlobal;
import com.ellarel.ydjw.utils.ServiceManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MapLocationPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private static final String TAG = "MapLocationPlugin";
    // / The MethodChannel that will the communication between Flutter and native Android


    private MethodChannel channel;
    private Context context;
    /**
     * Static and shared by all instances; set on attach and reattach, and null after
     * onDetachedFromActivity.
     */
    private static Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PluginConfig.Companion.getMapTencentLocation());
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Wrapping lets a NullPointerException from openGps when no activity is attached, or a
        // failure inside ServiceManager, reach Dart as result.error.
        try {
            handleMethodCall(call, result);
        } catch (Exception e) {
            Log.d(TAG, "Unexpected error!", e);
            result.error("Unexpected error!", e.getMessage(), e);
        }
    }


    private void handleMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "startLocation":
                Log.i(TAG, "主工程开启定位:startLocation");
                String name = call.argument("name");
                Log.d(TAG, "传递过来的name:" + name);
                // The name argument is passed on unchanged, even if Dart omitted it and it is
                // null; the reply depends only on the returned flag.
                boolean operationFlag = ServiceManager.getServiceManager().startLoctionService(context, name);
                Log.i(TAG, "主工程开启定位:成功");
                if (operationFlag) {
                    result.success("success");
                } else {
                    result.success("failture");
                }
                break;
            case "getLocation":
                //不需要判断权限是否打开
                LocationDetailBean locationDetailBean = ServiceManager.getServiceManager().getLocation();
                if (null == locationDetailBean) {
                    Log.d(TAG, "无法获取到定位信息");
                    result.success("failure");
                } else {
                    String location = GsonGlobal.INSTANCE.getInstance().toJson(locationDetailBean);
                    Log.i(TAG, "getLocation当前返回的定位信息:" + location);
                    result.success(location);
                }
                break;
            case "stopUploadLocation":
                boolean stopped = ServiceManager.getServiceManager().stopUpLoadLocation();
                if (stopped) {
                    result.success("success");
                } else {
                    result.success("failture");
                }
                break;
            case "openGps":
                Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // SINGLE_TOP avoids launching the settings screen again if it is already at the
                // top of the stack. The reply is "success" as soon as the screen is requested, not
                // once GPS is actually on.
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(settingIntent);
                result.success("success");
                break;
            case "isOpenGps":
                // The boolean is sent as the string "true" or "false", not as a Dart bool.
                boolean isOpenGps = LocationService.initGPS(context);
                String openResult=""+isOpenGps;
                result.success(openResult);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Refreshing here keeps openGps pointing at the recreated activity after a configuration
        // change.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }


}
