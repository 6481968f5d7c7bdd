/*
 * Central list of channel names, each prefixed "hnck_ydjw/", on which native plugins register
 * their handlers. The Dart side must use the same string verbatim, or no handler receives its
 * calls. The fields are var, so reassigning one before a plugin attaches changes the channel it
 * registers on.
 */
package com.ellarel.ydjw.plugin

class PluginConfig {

    companion object{
        /*install_plugin*/
        var installPlugin: String = "hnck_ydjw/install_plugin"

        /*icr_plugin*/
        var icrPlugin: String = "hnck_ydjw/icr_plugin"

        /*record_plugin*/
        var recordPlugin: String = "hnck_ydjw/record_plugin"

        /*event_record*/
        var eventchannelRecordPlugin: String = "hnck_ydjw/event_record"

        /*loop_message_plugin*/
        var loopMessagePlugin: String = "hnck_ydjw/loop_message"

        /*map_tencent_location*/
        var mapTencentLocation: String = "hnck_ydjw/mapTencentLocation"

        var nativeTxMapViewId: String = "hnck_ydjw/TXMapView"

        var googleLocationPlugin: String = "hnck_ydjw/googleLocation"


        var desCoderPlugin: String = "hnck_ydjw/desCoderPlugin"


        /**
         * Read by RecordNumberPlugin.onAttachedToEngine to open its channel.
         */
        var recordNumberPlugin: String = "hnck_ydjw/recordNumber"

        var badgetPlugin: String = "hnck_ydjw/badgetPlugin"

        /**
         * Read by UtilsPlugin.onAttachedToEngine to open its channel.
         */
        var utilsPlugin: String = "hnck_ydjw/utilsPlugin"

        var appBackTop: String = "hnck_ydjw/appBackTop"
    }
}
