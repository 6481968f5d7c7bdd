/*
 * Maps a location source to a service class name: TENCENTNAME, the default, gives LocationService,
 * and any other value gives GpsService.
 */
package com.ellarel.ydjw.config

object ActionConstant {

    fun getLocationService(name: ActionConstantName = ActionConstantName.TENCENTNAME): String = if (name == ActionConstantName.TENCENTNAME) {
        "com.ellarel.jmfj.service.LocationService"
    } else {
        "com.ellarel.jmfj.service.GpsService"
    }

}
