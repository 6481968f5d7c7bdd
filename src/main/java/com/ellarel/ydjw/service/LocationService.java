/*
 * Bound Android service that tracks the device with the Tencent location SDK and hands the latest
 * fix to clients through its binder. A client binds and calls startLocation, which posts a
 * foreground notification when notifications are enabled and registers for updates;
 * stopUploadLocation or onDestroy unregisters. Each successful callback overwrites the shared
 * location and bean fields, which the binder getters return as they are, so both stay null until
 * the first good fix.
 */
package com.ellarel.ydjw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ellarel.ydjw.config.Constants;
import com.ellarel.ydjw.model.LocationDetailBean;
import com.ellarel.ydjw.utils.NotifyManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationService extends Service implements TencentLocationListener{

    private final String TAG = "LocationService";
    private Notification notification;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Summary of the latest successful fix; null until onLocationChanged first succeeds, and left
     * unchanged when later callbacks report an error.
     */
    private LocationDetailBean bean = null;
    private Location location;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initLocation() {
        //启动定位
        locationManager = TencentLocationManager.getInstance(this);
        // Set before any request so that every fix arrives in GCJ-02 coordinates.
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        //设置定位间隔
        locationRequest.setInterval(Constants.MAP_TIME);
        //request方式定位
        int error = locationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
        // Registers repeating updates at the Constants.MAP_TIME interval; both this and the single
        // fresh request report to onLocationChanged.
        locationManager.requestLocationUpdates(locationRequest,this, Looper.myLooper());
        //判断定位错误场景
        switch (error){
            // The code returned by the single fresh request picks a toast; any other code shows
            // nothing, and the repeating updates were registered before this check either way.
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        Log.d(TAG,"当前时间："+System.currentTimeMillis()+"正在定位:"+error);
        // Failed callbacks are only logged, so clients keep seeing the previous fix.
        if(error == TencentLocation.ERROR_OK){
            location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setBearing(tencentLocation.getBearing());
            Log.d(TAG,"当前位置："+tencentLocation.getName());
            // Latitude and longitude become strings by concatenation, e.g. 30.25 becomes "30.25";
            // the third field is always empty here.
            bean = new LocationDetailBean(tencentLocation.getName(), tencentLocation.getAddress(),
                    "", tencentLocation.getLatitude()+"", tencentLocation.getLongitude()+"");
        }
    }

    /**
     * Each method forwards to the service; stopUploadLocation always reports true, whatever
     * stopLocate did.
     */
    private class MyBinder extends Binder implements LocationBinder{

        @Override
        public LocationDetailBean getLocation() {
            return locate();
        }

        @Override
        public Location getCurrentLocaiton() {
            return location;
        }

        @Override
        public void startLocation() {
            startLocate();
        }

        @Override
        public boolean stopUploadLocation() {
            stopLocate();
            return true;
        }
    }

    private LocationDetailBean locate() {
        return bean;
    }

    //开始定位
    private void startLocate() {
        // The foreground notification is posted only when notifications are enabled; location
        // tracking starts either way.
        if(NotifyManager.isEnableNotification(this)){
            startForeground(NotifyManager.NOTIFY_ONLINE_ID,
                    NotifyManager.getNotifyManager().produceNotification(this, NotifyManager.NOTIFY_ONLINE_CHANNEL_ID));
        }
        initLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocate();
    }

    //停止定位
    void stopLocate() {
        //取消腾讯定位
        // Nothing to cancel before startLocation, or once stopUploadLocation has run.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        stopForeground(true);
        // Clearing the manager makes a repeated stop skip removeUpdates and makes the next start
        // rebuild everything in initLocation.
        locationManager = null;
        locationRequest = null;
    }

    /**
     * Checks only the GPS provider; a device with just network location enabled still gets false.
     */
    public static boolean initGPS(Context context){
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gps){
            return true;
        }
        return false;
    }

}
