/*
 * Answers Flutter method-channel calls for device location and coordinate math. getLocation reads
 * the last known fix from Android's LocationManager, shifts it from WGS-84 to GCJ-02 and sends it
 * as JSON. The other calls parse string arguments and reply with a distance or a converted
 * coordinate pair. The channel opens in onAttachedToEngine, but the LocationManager is only
 * obtained in onAttachedToActivity, so getLocation needs an attached activity first.
 */
package com.ellarel.ydjw.plugin.map;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellarel.ydjw.model.LocationDetailBean;
import com.ellarel.ydjw.plugin.PluginConfig;
import com.ellarel.ydjw.utils.GsonGlobal;
import com.ellarel.ydjw.utils.MapConvertUtil;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class GoogleLocationPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    private static final String TAG = "GoogleLocationPlugin";
    // / The MethodChannel that will the communication between Flutter and native Android


    private MethodChannel channel;
    private Context context;
    private LocationManager locationManager;
    /**
     * Static, so it is shared by every instance of this plugin; cleared when the activity
     * detaches.
     */
    private static Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), PluginConfig.Companion.getGoogleLocationPlugin());
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Catching here turns a NumberFormatException from bad coordinate strings, or any other
        // handler failure, into result.error for the Dart caller.
        try {
            handleMethodCall(call, result);
        } catch (Exception e) {
            Log.d(TAG, "Unexpected error!", e);
            result.error("Unexpected error!", e.getMessage(), e);
        }
    }


    /**
     * Unknown method names are answered as not implemented.
     */
    private void handleMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "getLocation":
                //不需要判断权限是否打开
                LocationDetailBean locationDetailBean = getAndroidLocation();
                // null means no enabled provider had a cached fix, or the fix had latitude 0; Dart
                // then receives the plain string "failure" rather than JSON.
                if (null == locationDetailBean) {
                    Log.d(TAG, "谷歌无法获取到定位信息");
                    result.success("failure");
                } else {
                    Log.d(TAG, "纠边前:" + locationDetailBean.getLat() + "--" + locationDetailBean.getLon());
                    Log.d(TAG, "纠边后:" + locationDetailBean.getLat() + "--" + locationDetailBean.getLon());
                    // The bean's lat/lon are already GCJ-02, converted in getAndroidLocation.
                    String location = GsonGlobal.INSTANCE.getInstance().toJson(locationDetailBean);
                    Log.i(TAG, "谷歌getLocation当前返回的定位信息:" + location);
                    result.success(location);
                }
                break;
            case "distanceBetween":
                String aLatitude = call.argument("aLatitude");
                String aLongitude = call.argument("aLongitude");
                String bLatitude = call.argument("bLatitude");
                String bLongitude = call.argument("bLongitude");
                // A missing or empty coordinate yields "0" rather than an error; a non-numeric one
                // still throws in parseDouble and is reported through onMethodCall.
                if (TextUtils.isEmpty(aLatitude) || TextUtils.isEmpty(aLongitude) || TextUtils.isEmpty(bLatitude) || TextUtils.isEmpty(bLongitude)) {
                    result.success("0");
                    return;
                }
                double distanceBetween = TencentLocationUtils.distanceBetween(Double.parseDouble(aLatitude), Double.parseDouble(aLongitude),
                        Double.parseDouble(bLatitude), Double.parseDouble(bLongitude));
                result.success(String.valueOf(distanceBetween));
                break;
            case "wgs2GCJ":
                String wgsLatitude = call.argument("latitude");
                String wgsLongitude = call.argument("longitude");
                if (TextUtils.isEmpty(wgsLatitude) || TextUtils.isEmpty(wgsLongitude)) {
                    result.success("failure");
                    return;
                }
                // The reply is a two-element double array, latitude first, then longitude, which
                // the standard codec delivers to Dart as a Float64List.
                double[] gcjLatLon = MapConvertUtil.gps84ToGcj02(Double.parseDouble(wgsLatitude), Double.parseDouble(wgsLongitude));
                Log.i(TAG, "谷歌getLocation当前返回的定位信息:" + gcjLatLon);
                result.success(gcjLatLon);
                break;
            case "gcj2WGS":
                String gcjLatitude = call.argument("latitude");
                String gcjLongitude = call.argument("longitude");
                if (TextUtils.isEmpty(gcjLatitude) || TextUtils.isEmpty(gcjLongitude)) {
                    result.success("failure");
                    return;
                }
                // Inverse of wgs2GCJ; the reply keeps the same latitude, longitude order.
                double[] wgsLatLon = MapConvertUtil.gcj02ToGps84(Double.parseDouble(gcjLatitude), Double.parseDouble(gcjLongitude));
                result.success(wgsLatLon);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Obtained here rather than in onAttachedToEngine, so it stays null until an activity
        // first attaches.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    /**
     * Returns null when no fix is found. getProviders(true) lists only enabled providers, and the
     * loop keeps the last provider in list order that has a cached location, whatever its age or
     * accuracy. A latitude of exactly 0 counts as no fix. For example, with providers [gps,
     * network] both holding fixes, the network fix is used. Its lat/lon go through gps84ToGcj02,
     * and d[0] and d[1] are stored as strings, with the other three bean fields empty.
     */
    private LocationDetailBean getAndroidLocation() {
        LocationDetailBean locationDetailBean = null;
        Location bestlocation = null;
        List<String> list = locationManager.getProviders(true);
        for (String s : list) {
            Location location = locationManager.getLastKnownLocation(s);
            if (null != location) {
                bestlocation = location;
            }
        }

        if (bestlocation != null && bestlocation.getLatitude() != 0) {
            double[] d = MapConvertUtil.gps84ToGcj02(bestlocation.getLatitude(), bestlocation.getLongitude());
            double lat = d[0];
            double lon = d[1];
            locationDetailBean =
                    new LocationDetailBean("", "", "", String.valueOf(lat), String.valueOf(lon));
        }
        return locationDetailBean;
    }


}
