package com.ellarel.ydjw.plugin

/**
 * Method names for starting and stopping recording; must match Dart.
 */
class RecordPluginMethod {
    companion object{
        /**
         * 录音
         */
        var startRecord: String = "startRecord"

        var stopRecord: String = "stopRecord"


    }
}
