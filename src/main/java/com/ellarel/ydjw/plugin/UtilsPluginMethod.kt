/*
 * Names two of the four methods UtilsPlugin dispatches on; captureFace and setWaterMark have no
 * constant here.
 */
package com.ellarel.ydjw.plugin

class UtilsPluginMethod {
    companion object{
        var getStringExtra: String = "getStringExtra"

        var openFile: String = "openFile"
    }
}
