/*
 * Method-name strings for location and GPS-switch calls; declared val, unlike the other method
 * holders, so they cannot be reassigned.
 */
package com.ellarel.ydjw.plugin

class LocationMethod {
    companion object{
        // 定位
        val getLocation: String = "getLocation"
        val startLocation: String = "startLocation"
        val stopUploadLocation: String = "stopUploadLocation"

        // gps开关
        val openGps: String = "openGps"
        val isOpenGps: String = "isOpenGps"
    }
}
