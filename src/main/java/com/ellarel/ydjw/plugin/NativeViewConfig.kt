package com.ellarel.ydjw.plugin

/**
 * View type tag; it must equal the view type the Flutter side requests.
 */
class NativeViewConfig {
    companion object{
        /**
         * flutter nativeview tag
         */
        //腾讯地图
        var mapTxView: String = "TXMapView"
    }
}
