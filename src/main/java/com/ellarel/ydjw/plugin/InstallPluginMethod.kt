/*
 * Method-name strings for the install plugin channel; being var, they can be reassigned at
 * runtime.
 */
package com.ellarel.ydjw.plugin

class InstallPluginMethod {

    companion object{
        var installApk: String = "installApk"
        var getPlatformVersion: String = "getPlatformVersion"
    }
}
