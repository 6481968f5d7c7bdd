// Stand-in for Tencent's location SDK (a device and a server): hands the fixes of the phone's own
// LocationManager, from every enabled provider, to the listener as TencentLocations with ERROR_OK.
// No server is asked, so a fix has no name or address. Its coordinates are the device's WGS-84,
// or, once GCJ-02 is asked for, those converted with the project's own MapConvertUtil.gps84ToGcj02.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.ellarel.ydjw.utils.MapConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();
    /** 0 until set: the device's WGS-84, as the SDK starts. */
    private int coordinateType;

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager for the application, as the SDK keeps. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        LocationListener deviceListener = location -> deliver(listener, location);
        listeners.put(listener, deviceListener);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, deviceListener, looper);
        }
        return 0;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        LocationListener once = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                deliver(listener, location);
            }
        };
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0L, 0f, once, looper);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener deviceListener = listeners.remove(listener);
        if (deviceListener != null) {
            locationManager.removeUpdates(deviceListener);
        }
    }

    private void deliver(TencentLocationListener listener, Location location) {
        double[] latLon = coordinateType == COORDINATE_TYPE_GCJ02
                ? MapConvertUtil.gps84ToGcj02(location.getLatitude(), location.getLongitude())
                : new double[]{location.getLatitude(), location.getLongitude()};
        listener.onLocationChanged(new TencentLocation() {
            public String getProvider() {
                return location.getProvider();
            }

            public double getLatitude() {
                return latLon[0];
            }

            public double getLongitude() {
                return latLon[1];
            }

            public float getBearing() {
                return location.getBearing();
            }

            public String getName() {
                return "";
            }

            public String getAddress() {
                return "";
            }
        }, TencentLocation.ERROR_OK, "OK");
    }
}
