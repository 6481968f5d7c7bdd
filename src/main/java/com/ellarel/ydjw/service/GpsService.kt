/*
 * Runs location tracking for bound clients: a client calls startLocation, which registers this
 * service for updates from each enabled GPS, network and passive provider. Before that it goes
 * foreground if notifications are enabled. Each callback with a nonzero latitude converts the fix
 * and replaces the stored bean, which getLocation returns or falls back to an all-empty bean.
 * stopUploadLocation and onDestroy remove the listener.
 */
package com.ellarel.ydjw.service

import android.Manifest
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import com.ellarel.ydjw.model.LocationDetailBean
import com.ellarel.ydjw.utils.MapConvertUtil
import com.ellarel.ydjw.utils.NotifyManager
import java.util.Date

/**
 * Bound clients read the newest fix from any enabled provider, converted by
 * MapConvertUtil.gps84ToGcj02 and stored as strings.
 */
class GpsService : Service(),LocationListener{

    private val TAG="GpsService"
    /**
     * Last converted fix; stays null until a callback arrives with nonzero latitude.
     */
    private var bean:LocationDetailBean? = null
    /**
     * Raw last fix from any provider, stored even when its latitude is 0.0.
     */
    private var gpsLocation: Location? = null
    private var notification : Notification? = null
    lateinit var locationManager: LocationManager

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return MyBinder()
    }

    /**
     * A new binder is made for each onBind, but all of them act on this service's shared fields.
     */
    private inner class MyBinder : Binder(),LocationBinder{

        override fun getCurrentLocaiton(): Location? {
            return null
        }

        /**
         * Before the first usable fix this yields a bean whose fields are all empty strings.
         */
        override fun getLocation(): LocationDetailBean = locate()

        override fun startLocation() = startLocate()

        /**
         * Always returns true, even when locating was never started and nothing was removed.
         */
        override fun stopUploadLocation(): Boolean {
            stopLocate()
            return true
        }
    }


    /**
     * The foreground step runs before the permission check, so the service can go foreground yet
     * register no listener when both permissions are missing.
     */
    private fun initLocation() {

        Log.i(TAG,"开始时间==="+ Date().getTime())
        if (NotifyManager.isEnableNotification(this)) {
            startForeground(NotifyManager.NOTIFY_ONLINE_ID, NotifyManager.getNotifyManager().produceNotification(this, NotifyManager.NOTIFY_ONLINE_CHANNEL_ID))
        }
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //没有权限，就直接退出
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ){
            return
        }
        // Only currently enabled providers are listed, so a provider enabled later is not used
        // until startLocation is called again.
        val providers: List<String> = locationManager.getProviders(true)
        // Interval 0 and distance 0 ask for every fix. All three providers feed the same listener,
        // so whichever reports last sets the bean.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //此为设置定位的刷新时间和刷新距离
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0F, this)

        }
        //network定位
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0F, this)
        }
        //passive定位
        if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0F, this)
        }

    }

    override fun onLocationChanged(location: Location) {
        this.gpsLocation= location
        // A fix at exactly latitude 0.0 (e.g. 0.0, 30.0) is treated as no fix and leaves the
        // previous bean in place.
        if (location.latitude!=.0) {
            val lat = gpsLocation!!.latitude
            val lon = gpsLocation!!.longitude
            // Index 0 of the result is read as latitude and index 1 as longitude.
            val cglatlon = MapConvertUtil.gps84ToGcj02(lat, lon)
            val cglatitude = cglatlon[0]
            val cglongitude = cglatlon[1]
            // Only latitude and longitude are filled, as Double.toString text; the first three
            // fields stay empty.
            bean= LocationDetailBean(
                "",
                "",
                "",
                cglatitude.toString(),
                cglongitude.toString()
            )
            Log.i(TAG,"lat="+cglatitude+"======lon="+cglongitude+"==="+ Date().getTime())
        }
    }

    private fun locate(): LocationDetailBean {
        return bean?: LocationDetailBean(
            "",
            "",
            "",
            "",
            ""
        )
    }

    private fun startLocate() = initLocation()

    override fun onDestroy() {
        super.onDestroy()
        stopLocate()
    }

    fun stopLocate() {
        // locationManager is only set once locating has been started
        if (::locationManager.isInitialized) {
            locationManager.removeUpdates(this)
        }
    }


}
