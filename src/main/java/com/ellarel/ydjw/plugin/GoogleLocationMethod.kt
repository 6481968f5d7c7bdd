/*
 * Holds four method-name strings for a location plugin channel: getLocation, distanceBetween,
 * wgs2GCJ and gcj2WGS.
 */
package com.ellarel.ydjw.plugin

class GoogleLocationMethod {
    companion object {
        val getLocation: String = "getLocation"
        val distanceBetween: String = "distanceBetween"
        val wgs2GCJ: String = "wgs2GCJ"
        val gcj2WGS: String = "gcj2WGS"
    }
}
