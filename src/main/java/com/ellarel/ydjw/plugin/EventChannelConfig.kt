/*
 * Holds the camera-change event channel name as a mutable companion string.
 */
package com.ellarel.ydjw.plugin

class EventChannelConfig {
    companion object {
        var changeCameraEvent:String = "hnck_ydjw/changeCameraEvent"
    }
}
