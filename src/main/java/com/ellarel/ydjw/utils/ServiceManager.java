/*
 * Starts, stops and reads a location service through a binding held by a process-wide singleton.
 * startLoctionService picks LocationService for "tencent" or GpsService otherwise, skips binding
 * when ActivityManager already lists that service, and else binds it through the application
 * context. When the bind completes, MyLocationConn stores the binder and starts locating; the
 * getters read through that binder and give null until then. stopUpLoadLocation stops uploads and
 * releases the binding.
 */
package com.ellarel.ydjw.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ellarel.kc_common.utils.ToastUtil;
import com.ellarel.ydjw.config.ActionConstant;
import com.ellarel.ydjw.config.ActionConstantName;
import com.ellarel.ydjw.model.LocationDetailBean;
import com.ellarel.ydjw.service.GpsService;
import com.ellarel.ydjw.service.LocationBinder;
import com.ellarel.ydjw.service.LocationService;

import java.util.List;

public class ServiceManager {

    private static ServiceManager serviceManager;
    /**
     * Set by MyLocationConn callbacks and read by the getters; null before the first connection
     * and after a disconnect.
     */
    private LocationBinder locationBinder;
    /**
     * The current binding, or null when nothing is bound.
     */
    private MyLocationConn conn;
    private final String TAG="ServiceManager";
    private ServiceManager() {

    }

    public static ServiceManager getServiceManager () {
        if (serviceManager == null) {
            synchronized (ServiceManager.class) {
                if (serviceManager == null) {
                    serviceManager = new ServiceManager();
                }
            }
        }
        return serviceManager;
    }


    public boolean startLoctionService(Context context,String localPlatform) {
        Intent intent;
        ActionConstantName actionConstantName;
       boolean isGpsOpen = LocationService.initGPS(context);
        // GPS being off only shows a toast; the service is still started, and the false is
        // returned to the caller.
        if(false == isGpsOpen){
            ToastUtil.INSTANCE.toast("请开启Gps定位!",Toast.LENGTH_SHORT);
        }

        // Any value other than "tencent" selects GpsService; a null localPlatform throws here.
        if(localPlatform.equals("tencent")){
            actionConstantName = ActionConstantName.TENCENTNAME;
            intent = new Intent(context, LocationService.class);
        }else {
            intent = new Intent(context, GpsService.class);
            actionConstantName = ActionConstantName.GPSNAME;
        }

        // When the service is already running, this returns without binding, so the getters give
        // null unless an earlier call of this manager bound it.
        if(isServiceWork(context,ActionConstant.INSTANCE.getLocationService(actionConstantName))){
            Log.d(TAG,ActionConstant.INSTANCE.getLocationService(actionConstantName)+"已经开启");
            return isGpsOpen;
        }
        // Bound through the application, so no activity is held; the binding lasts until
        // stopUpLoadLocation releases it.
        conn = new MyLocationConn(context.getApplicationContext());
        intent.setAction(ActionConstant.INSTANCE.getLocationService(actionConstantName));
        // Binding is asynchronous: locationBinder stays null until onServiceConnected runs, so a
        // location read right after this returns null.
        conn.context.bindService(intent,conn, Context.BIND_AUTO_CREATE);
        return isGpsOpen;
    }

    public boolean stopUpLoadLocation() {
        // Returns false when nothing is bound. The binding is released; the last location stays
        // readable.
        boolean stopped = locationBinder != null && locationBinder.stopUploadLocation();
        if (conn != null) {
            conn.context.unbindService(conn);
            // Clearing conn stops a second call from unbinding again, which unbindService rejects
            // with IllegalArgumentException.
            conn = null;
        }
        return stopped;
    }

    private class MyLocationConn implements ServiceConnection {
        private Context context;

        MyLocationConn(Context context) {
            this.context=context;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder is cast to LocationBinder, and location starts as soon as the
            // connection is made.
            locationBinder = (LocationBinder) service;
            locationBinder.startLocation();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationBinder = null;
        }
    }


    public LocationDetailBean getLocation () {
        return locationBinder == null ? null : locationBinder.getLocation();
    }


    public Location getCurrentLocation () {
        return locationBinder == null ? null : locationBinder.getCurrentLocaiton();
    }

    /**
     * Matches by class name, so the string from getLocationService must equal the service's fully
     * qualified class name. At most 100 running services are checked, and on Android 8 and later
     * getRunningServices lists only this app's own.
     */
    private static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = null;
        if(myAM != null){
            myList = myAM.getRunningServices(100);
        }
        if (myAM != null && myList.size() <= 0) {
            return false;
        }
        if(myAM != null) {
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }
}
